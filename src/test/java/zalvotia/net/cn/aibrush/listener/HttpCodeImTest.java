/*
 * Checks HttpCodeIm's reaction to result codes. 400 and 500 show toasts, while 200, 20101 and
 * 20113 show none. 20998 ends the session: the saved user id, token and bound brush are cleared, a
 * disconnect broadcast is sent, and the sign-in screen starts on a cleared task.
 */
package zalvotia.net.cn.aibrush.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.Reset;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpCodeImTest {

    @Test
    public void onlyNetworkAndServerErrorsAreToasted() {
        HttpCodeIm codes = HttpCodeIm.getInstance();
        codes.onCode(400);
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        codes.onCode(500);
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        codes.onCode(200);
        codes.onCode(20101);
        codes.onCode(20113);
        // Five codes were sent and only the first two showed a toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** 20998, signed in elsewhere: the session and the bound brush go, the sign-in screen opens. */
    @Test
    public void signedInElsewhereSignsOut() {
        // No AppHost rule is used in this class, so the database is reset here by hand.
        Reset.database();
        InitApplication app = InitApplication.getInstance();
        SPUtils.put(app, UserConfig.USER_ID, 7);
        SPUtils.put(app, UserConfig.TOKEN_DATA, "t");
        SPUtils.put(app, "bind_address", "AA");
        UserWorkState state = new UserWorkState();
        state.setAddress("AA");
        DBHelper.getInstance(app).addState(state);

        // 20998 is the code for an account signed in elsewhere.
        HttpCodeIm.getInstance().onCode(20998);

        assertEquals(0, (int) SPUtils.get(app, UserConfig.USER_ID, 0));
        assertEquals("", SPUtils.get(app, UserConfig.TOKEN_DATA, ""));
        assertEquals("", SPUtils.get(app, "bind_address", ""));
        // With no bound address left, getState() must find no brush state.
        assertNull(DBHelper.getInstance(app).getState());
        // Robolectric records every broadcast the app sends, so any one carrying the disconnect
        // action passes.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> UserConfig.USER_EXIT_DISCONNECT.equals(i.getAction())));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking tests the clear-task bit alone, whatever other flags the intent has.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
