/*
 * Drives the profile screen under Robolectric against the servers the AppHost rule starts, with
 * one account signed in before each test. Each test clicks the screen's views, fills the profile
 * dialog through enter, and then checks both what the screen shows and what the Backend.User
 * record holds. That record is the object the backend edits in place, so its fields show what the
 * server stored. Results that come back from the servers are checked through Wait.until, while
 * effects on the phone alone are asserted at once.
 */
package zalvotia.net.cn.aibrush.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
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
 * NATIVE graphics mode makes Robolectric decode and draw bitmaps with real pixels, which
 * middleColor reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeDataActivityTest {

    /**
     * As a JUnit rule, AppHost starts a new backend and OSS server before setUp runs and stops
     * them after each test, so every test begins with no accounts.
     */
    @Rule
    public final AppHost host = new AppHost();
    /**
     * The backend's own record of the signed-in account, not a copy: the backend's handlers change
     * these fields directly.
     */
    private Backend.User user;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // On the fresh backend this is user id 1; signIn also saves its id, a valid token, the
        // token time, the email and the nickname Tester in SPUtils.
        user = host.signIn("mia@example.com");
    }

    private MeDataActivity launch() {
        // setup() runs create, start, post-create, resume and visible, so the screen's views exist
        // before a test clicks them.
        return Robolectric.buildActivity(MeDataActivity.class).setup().get();
    }

    /** Types text into the open profile dialog and confirms it. */
    private static void enter(String text) {
        shadowOf(Looper.getMainLooper()).idle(); // its buttons take one click a frame
        // The latest dialog is the one shown last, so enter must come after the click that opens
        // it; the second email entry types into whichever dialog is shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_tips)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** The colour in the middle of what the image view shows. */
    static int middleColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Anything but a BitmapDrawable, including no drawable at all, gives 0; red 0 fails
        // isMagenta, so a wait on isMagenta keeps waiting until a decoded picture is shown.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Integer halves pick the centre, for example pixel (50, 37) of a 100 by 75 bitmap,
        // returned as packed ARGB.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Near enough to magenta for a JPEG. */
    static boolean isMagenta(int color) {
        // Color.MAGENTA is red 255, green 0, blue 255; a pixel such as (250, 10, 245) still
        // passes, while cyan (0, 255, 255) fails on both red and green.
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) > 200;
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() {
        // The permissions are granted before launch so the camera flow is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeDataActivity activity = launch();
        activity.mImgMeDataAvatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_photo_open_camera).performClick();
        PhotoApps.takePhoto(activity, Color.MAGENTA);
        // Moves the main looper's clock 200 ms ahead so that work posted with a delay after the
        // photo result runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Wait.until(() -> !"".equals(SPUtils.get(app, UserConfig.USER_PHOTO, "")));
        // The saved key must equal the photo the backend received through updateAppUser, OSS must
        // hold an object under it in the bucket, and it must lie under the ossFile prefix.
        assertEquals(user.photo, SPUtils.get(app, UserConfig.USER_PHOTO, ""));
        assertNotNull(host.oss.object(ProductConfig.BucketName, user.photo));
        assertTrue(user.photo.startsWith(ProductConfig.ossFile));
        // Checked last: the avatar view must show the new magenta photo, not what it held before.
        Wait.until(() -> isMagenta(middleColor(activity.mImgMeDataAvatar)));
    }

    @Test
    public void nicknameEmailAndSocialAccountsAreEdited() {
        // an account made by a social sign-in, without an email yet
        user.username = "t2_QQ-openid";
        // With no saved email the screen shows it as unbound. The username set above is not an
        // email, which lets bindEmail pass: Backend answers 20103 when the username already is
        // one.
        SPUtils.put(app, UserConfig.USER_EMAIL, "");
        MeDataActivity activity = launch();
        assertEquals("Not bound", activity.mTvMeDataEmail.getText().toString());

        activity.mTvMeDataNickname.performClick();
        // The padded input checks trimming: both the label and the backend's nickname must read
        // Mia without spaces.
        enter(" Mia ");
        Wait.until(() -> "Mia".equals(activity.mTvMeDataNickname.getText().toString()));
        assertEquals("Mia", user.nickname);
        // A successful save closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.mTvMeDataEmail.performClick();
        // mia@example has nothing after a dot at its end, so it breaks the email rule and yields
        // the toast; the valid address is then entered the same way.
        enter("mia@example");
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        enter("mia@example.org");
        Wait.until(() -> "mia@example.org".equals(activity.mTvMeDataEmail.getText().toString()));
        // Binding an email replaces the account's username, as Backend's bindEmail does.
        assertEquals("mia@example.org", user.username);

        // Each social row has its own state label under the shared id tv_me_other_state, so the
        // label is looked up inside the WeChat row.
        TextView wechat = activity.mLlItemMeOtherWechat.findViewById(R.id.tv_me_other_state);
        assertEquals("Not linked", wechat.getText().toString());
        // The first click links WeChat, which the backend stores under type 1; the second click
        // unlinks it.
        activity.mLlItemMeOtherWechat.performClick();
        Wait.until(() -> "Linked".equals(wechat.getText().toString()));
        assertEquals("Wechat-openid", user.third.get(1));
        activity.mLlItemMeOtherWechat.performClick();
        Wait.until(() -> "Not linked".equals(wechat.getText().toString()));
        // The account was only given a social-looking username, not a third entry, so the map is
        // empty again after unlinking.
        assertTrue(user.third.isEmpty());
    }

    @Test
    public void socialAccountOfAnotherUserIsNotLinked() {
        // A second account, id 2, already owns this Weibo open id under type 3, so Backend's
        // bindThird finds another owner and answers 20103.
        Backend.User other = host.backend.addUser("ola@example.com", Config.getMD5(AppHost.PASSWORD));
        other.third.put(3, "SinaWeibo-openid");
        MeDataActivity activity = launch();
        activity.mLlItemMeOtherMicroblog.performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This account is linked to another user", ShadowToast.getTextOfLatestToast());
        // The refused link leaves the signed-in user's map untouched.
        assertTrue(user.third.isEmpty());
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        launch().mLlMeDataMovePwd.performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // popped and used to build MovePwdActivity by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        MovePwdActivity movePwd = Robolectric.buildActivity(MovePwdActivity.class, next).setup().get();

        // The app's hash of a wrong old password differs from the stored MD5, so Backend's
        // updatePassword answers 20105.
        movePwd.mEdMovePwdOld.setText("wrong123");
        movePwd.mEdMovePwdNew.setText("fresh2024");
        movePwd.mTvMovePwdOk.performClick();
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        // Only the old field changes; the new field still holds fresh2024 from the first try.
        movePwd.mEdMovePwdOld.setText(AppHost.PASSWORD);
        movePwd.mTvMovePwdOk.performClick();
        Wait.until(movePwd::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The backend stores what the app sent, so the app must have sent the MD5 of the new
        // password.
        assertEquals(Config.getMD5("fresh2024"), user.password);
    }

    @Test
    public void signOutOpensSignInAndForgetsTheAccount() {
        // Checks that the login screen was started and that the user id and token in SPUtils are
        // back at their defaults, 0 and empty.
        launch().mTvMeDataExit.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, (int) SPUtils.get(app, UserConfig.USER_ID, 0));
        assertEquals("", SPUtils.get(app, UserConfig.TOKEN_DATA, ""));
    }

    @Test
    public void expiredTokenSignsOut() {
        // The backend never issued this token, so every session request gets 20999.
        SPUtils.put(app, UserConfig.TOKEN_DATA, "expired");
        launch().mTvMeDataNickname.performClick();
        enter("Mia");
        // peek leaves the intent queued so that the next line can still pop it with get.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your login has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) SPUtils.get(app, UserConfig.USER_ID, 0));
        // The refused request never reached updateAppUser, so the nickname is still null.
        assertEquals(null, user.nickname);
    }
}
