/*
 * Covers account creation and the first-profile screen against the servers of the AppHost rule.
 * register fills an email and the shared test password and presses OK. opened waits for the next
 * recorded launch and pops it, so each call uses up one started activity. Robolectric only records
 * launches, so each test builds the following screen itself, either from the recorded intent or
 * directly.
 */
package zalvotia.net.cn.aibrush.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.PhotoApps;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Only the profile test needs native graphics for reading pixels, so GraphicsMode is set on that
 * method alone.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The class of the screen opened last, once the reply it waits for is in. */
    private String opened() {
        // Polls with peek, which leaves the intent queued, and only then pops it with get.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void register(RegisteredActivity activity, String email) {
        activity.mEdRegisteredUserName.setText(email);
        activity.mEdRegisteredUserPwd.setText(AppHost.PASSWORD);
        activity.mTvRegisteredOk.performClick();
    }

    @Test
    public void newEmailIsRegisteredAndTheSameOneRefused() {
        // LoginActivity is built first so the test can check that registering finishes the login
        // screen as well.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mTvLoginRegistered.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        register(Robolectric.buildActivity(RegisteredActivity.class, intent).setup().get(), "eva@example.com");

        // A newly registered account is sent to FirstLoginDataActivity to complete its profile.
        assertEquals(FirstLoginDataActivity.class.getName(), opened());
        assertTrue(login.isFinishing());
        // The id saved by registration finds the account; on the fresh backend it is 1, stored
        // with the MD5 of the password.
        Backend.User user = host.backend.user((int) SPUtils.get(app, UserConfig.USER_ID, 0));
        assertEquals("eva@example.com", user.username);
        assertEquals(Config.getMD5(AppHost.PASSWORD), user.password);

        // A second screen, built without an intent, sends the same email; Backend's register finds
        // the name and answers 20103.
        register(Robolectric.buildActivity(RegisteredActivity.class).setup().get(), "eva@example.com");
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInLinkGoesBack() {
        RegisteredActivity activity = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        activity.mTvRegisteredLogin.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAccountCompletesItsProfile() {
        // signed in as registering leaves the phone
        Backend.User user = host.signIn("lea@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirstLoginDataActivity activity = Robolectric.buildActivity(FirstLoginDataActivity.class).setup().get();
        // The email shown is the one signIn saved, and the edit icon beside it is expected to stay
        // hidden for this account.
        assertEquals("lea@example.com", activity.mTvFirstLoginEmail.getText().toString());
        assertEquals(View.INVISIBLE, activity.mImgFirstLoginEmail.getVisibility());

        activity.mImgFirstLoginDataAvatarCamera.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_photo_open_camera).performClick();
        PhotoApps.takePhoto(activity, Color.MAGENTA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Reuses the pixel helpers of MeDataActivityTest, which is why this test runs with native
        // graphics.
        Wait.until(() -> MeDataActivityTest.isMagenta(MeDataActivityTest.middleColor(activity.mImgFirstLoginDataAvatar)));

        activity.mEdFirstLoginName.setText("Lea");
        // Next must save the name and the uploaded photo key to the backend and open MainActivity,
        // as the three checks below expect.
        activity.mTvFirstLoginNext.performClick();
        assertEquals(MainActivity.class.getName(), opened());
        assertEquals("Lea", user.nickname);
        assertNotNull(host.oss.object(ProductConfig.BucketName, user.photo));
    }
}
