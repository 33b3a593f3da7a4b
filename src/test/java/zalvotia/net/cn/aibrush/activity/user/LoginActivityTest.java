/*
 * Robolectric tests of LoginActivity and the screens it leads to, run against the fake backend of
 * the AppHost rule. setUp builds a fresh LoginActivity; signIn fills both fields and clicks the
 * login view. Results are read from started intents, toasts and saved preferences after
 * Wait.until. Covered: email sign-in copying a server-side binding, error toasts, the disabled
 * button, reuse of one account by social sign-in, mailed-code password reset and the privacy page.
 */
package zalvotia.net.cn.aibrush.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.WebViewActivity;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private LoginActivity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String email, String password) {
        // The fields are set directly and the login view clicked. emptyFieldKeepsTheButtonOff
        // shows that a missing field sends nothing.
        activity.mEtLoginUserName.setText(email);
        activity.mEtLoginUserPwd.setText(password);
        activity.mTvLogin.performClick();
    }

    /** The class of the screen opened last, once the reply it waits for is in. */
    private String opened() {
        // Peek waits without consuming. Get then consumes, so the next call sees a later launch.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInOpensTheMainScreen() {
        // The backend is seeded with the password's MD5 digest from Config.getMD5.
        Backend.User user = host.backend.addUser("ann@example.com", Config.getMD5("abc12345"));
        // A binding made on another phone. After sign-in its address must appear in bind_address.
        host.backend.bind(user.id, "C0:FF:EE:00:01:01", 2, 4, "", "2026-01-05 10:00:00"); // bound on another phone
        signIn("ann@example.com", "abc12345");
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.id, (int) SPUtils.get(app, UserConfig.USER_ID, 0));
        assertEquals("ann@example.com", SPUtils.get(app, UserConfig.USER_EMAIL, ""));
        assertEquals("C0:FF:EE:00:01:01", SPUtils.get(app, "bind_address", ""));
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreTold() {
        host.backend.addUser("ann@example.com", Config.getMD5("abc12345"));
        // One extra character gives the wrong-password toast.
        signIn("ann@example.com", "abc123456");
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        signIn("bob@example.com", "abc12345");
        // Waiting for a toast count of 2 separates the second reply from the first toast; no
        // screen is opened for either.
        Wait.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldKeepsTheButtonOff() {
        signIn("ann@example.com", "");
        // A false tag marks the button off. No request is made, no toast appears and USER_ID stays
        // 0.
        assertFalse((boolean) activity.mTvLogin.getTag());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, (int) SPUtils.get(app, UserConfig.USER_ID, 0));
    }

    @Test
    public void socialSignInMakesTheAccountOnceAndSignsInAgain() {
        activity.mImgLoginWechat.performClick();
        assertEquals(MainActivity.class.getName(), opened());
        int id = (int) SPUtils.get(app, UserConfig.USER_ID, 0);
        // The social id lands in the second slot of the account's third list and in WECHAT_ID.
        assertEquals("Wechat-openid", host.backend.user(id).third.get(1));
        assertEquals("Wechat-openid", SPUtils.get(app, UserConfig.WECHAT_ID, ""));
        // an account without an email or a nickname yet
        assertEquals("", SPUtils.get(app, UserConfig.USER_EMAIL, ""));
        assertEquals("AiBrush", SPUtils.get(app, UserConfig.USER_NICK_NAME, ""));

        // After the user is cleared, social sign-in from RegisteredActivity must return the same
        // id, and no account id + 1 exists, so no second account was made.
        SPUtils.clearUser(app);
        Robolectric.buildActivity(RegisteredActivity.class).setup().get().mImgLoginWechat.performClick();
        assertEquals(MainActivity.class.getName(), opened());
        assertEquals(id, (int) SPUtils.get(app, UserConfig.USER_ID, 0));
        assertNull(host.backend.user(id + 1));
    }

    @Test
    public void mailedCodeResetsThePasswordAndAWrongOneIsRefused() {
        host.backend.addUser("kai@example.com", Config.getMD5(AppHost.PASSWORD));
        activity.mTvLoginForgetPwd.performClick();
        // The reset screen is built from the intent the login screen started.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        forget.mEdForgetUserName.setText("kai@example.com");
        forget.mTvForgetGetCode.performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Verification code sent", ShadowToast.getTextOfLatestToast());
        // The mailed code is read from the backend; prefixing x turns it into a wrong code.
        String code = host.backend.resetCode("kai@example.com");

        forget.mEdForgetNewPwd.setText("fresh2024");
        forget.mEdForgetCode.setText("x" + code);
        forget.mTvForgetPwdOk.performClick();
        Wait.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());

        forget.mEdForgetCode.setText(code);
        forget.mTvForgetPwdOk.performClick();
        // The right code finishes the screen, and the new password then signs in.
        Wait.until(forget::isFinishing);
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
        signIn("kai@example.com", "fresh2024");
        assertEquals(MainActivity.class.getName(), opened());
    }

    @Test
    public void privacyLinkOpensItsPage() {
        activity.tv_user_privacy.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        // The activity is built from the intent the privacy link started, and must load the
        // privacy URL and set its title.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(ProductConfig.PRIVACY_URL,
                shadowOf((WebView) page.findViewById(R.id.web_public_web)).getLastLoadedUrl());
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
    }
}
