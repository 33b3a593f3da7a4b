// The start: runs the app on the Robolectric host with the stand-ins (backend, OSS, the phone's Bluetooth and
// a brush nearby). Not a CI test (its name matches no surefire pattern): mvn -q test -Dtest=Start
package zalvotia.net.cn.aibrush.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        new FakeToothbrush("C0:FF:EE:00:00:01").advertise("AiBrush", 579, "M01", "BY09", -55);

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        new File("target/screens").mkdirs();
        String name = null;
        for (int n = 1; intent != null && n <= 10; n++) {
            name = intent.resolveActivity(app.getPackageManager()).getClassName();
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            save(activity, "target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
            long start = SystemClock.uptimeMillis();
            // The splash waits for its timer (and the backend): run the clock until a screen is opened.
            while ((intent = shadowOf(app).getNextStartedActivity()) == null && SystemClock.uptimeMillis() - start < 10_000) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        System.out.println("screen: " + name);
        host.stop();
    }

    private static void save(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
