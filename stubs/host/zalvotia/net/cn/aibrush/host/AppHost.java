// Test-side helper, no stand-in: the phone the app runs on, with the stand-ins started and the app's settings
// pointed at them; the start and the tests begin here (a test takes it as a JUnit rule).
package zalvotia.net.cn.aibrush.host;

import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

public class AppHost extends ExternalResource {

    public static final String PASSWORD = "abc12345";

    public Backend backend;
    public OssServer oss;

    public static AppHost start() {
        AppHost host = new AppHost();
        host.before();
        return host;
    }

    /** Starts the backend and OSS, points the app at them, turns Bluetooth on, with a fresh database and WorkManager. */
    @Override
    protected void before() {
        backend = Backend.start();
        oss = OssServer.start();
        oss.securityTokens = backend::ossTokenValid;
        ServerConfig.BASE_URL = backend.baseUrl();
        ProductConfig.endPoint = oss.endPoint();
        ProductConfig.HTTP_SERVER_AVATAR = oss.publicUrl(ProductConfig.BucketName);
        ProductConfig.SOURCE_HEAD_URL = backend.fileUrl("");
        ProductConfig.PRIVACY_URL = backend.fileUrl("app/privacy.html");
        Reset.database();
        Reset.fileProvider();
        Reset.commandSet();
        // Android makes the external cache folder when the app asks for it; Robolectric doesn't.
        RuntimeEnvironment.getApplication().getExternalCacheDir().mkdirs();
        BluetoothPhone.on();
        // Robolectric installs no content provider, so WorkManager's start-up provider doesn't run: the test driver
        // takes its place.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        // The phone's sticky network broadcast: a receiver registered for it learns the network is there.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
    }

    /** An account on the backend (password PASSWORD) that is signed in on this phone, as a sign-in leaves it. */
    public Backend.User signIn(String email) {
        Backend.User user = backend.addUser(email, Config.getMD5(PASSWORD));
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, UserConfig.USER_ID, user.id);
        SPUtils.put(context, UserConfig.TOKEN_DATA, backend.issueToken(user.id));
        SPUtils.put(context, UserConfig.TOKEN_TIME, System.currentTimeMillis());
        SPUtils.put(context, UserConfig.USER_EMAIL, email);
        SPUtils.put(context, UserConfig.USER_NICK_NAME, "Tester");
        return user;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        backend.stop();
        oss.stop();
    }
}
