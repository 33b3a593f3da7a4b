/*
 * Checks that the guide screen shows its two bundled pictures when no brand info is stored. Once
 * app info fetched from the backend has been saved in the local database, it shows the brand's two
 * explainer images instead. launch builds a fresh activity each time, so the second launch sees
 * what was stored between the calls. assertShows downloads the served image and compares one of
 * its pixels with one pixel of the shown bitmap.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.AppCustomizeUtil;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.AppInfoBean;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    private ImageView[] launch() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Draining the main looper lets work the activity posted during setup run before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return new ImageView[]{activity.findViewById(R.id.iv_guide_one), activity.findViewById(R.id.iv_guide_two)};
    }

    /** The view shows the served picture (one solid colour). */
    private static void assertShows(String url, ImageView view) throws IOException {
        // Pixel (0,0) of the served image is compared with pixel (1,1) of the shown one. This only
        // holds because the picture is a single colour, so any pixel matches even after scaling.
        int served;
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Comparing hex strings makes a failure print readable ARGB values instead of signed ints.
        assertEquals(Integer.toHexString(served), Integer.toHexString(shown.getPixel(1, 1)));
    }

    @Test
    public void guideShowsTheBoundBrandsImagesOrThePlainGuide() throws IOException {
        ImageView[] plain = launch();
        assertEquals(R.mipmap.guide_one, shadowOf(plain[0].getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.guide_two, shadowOf(plain[1].getDrawable()).getCreatedFromResId());

        // the brand's app info, as binding its brush stores it
        Backend.User user = host.signIn("ann@example.com");
        // A one-element array lets the anonymous listener hand its result out, since captured
        // locals must be effectively final.
        AppInfo[] stored = new AppInfo[1];
        // The request runs asynchronously with the token signIn left in preferences. onSuccess
        // both records the bean's data and stores it through DBHelper, which is where the guide
        // screen looks for it.
        AppCustomizeUtil.getAppInfo(user.id, (String) SPUtils.get(app, UserConfig.TOKEN_DATA, ""), 579, app.getPackageName(),
                new AppCustomizeUtil.OnAppInfoListener() {
                    @Override
                    public void onSuccess(AppInfoBean bean) {
                        stored[0] = bean.getData();
                        DBHelper.getInstance(app).addAppInfo(stored[0]);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        // If the request fails, onFailed leaves stored[0] null and this condition never becomes
        // true.
        Wait.until(() -> stored[0] != null);
        ImageView[] brand = launch();
        // The brand images load asynchronously, so the test waits until neither view still shows
        // its bundled resource before comparing pixels.
        Wait.until(() -> shadowOf(brand[0].getDrawable()).getCreatedFromResId() != R.mipmap.guide_one
                && shadowOf(brand[1].getDrawable()).getCreatedFromResId() != R.mipmap.guide_two);
        assertShows(stored[0].getExplainImageOne(), brand[0]);
        assertShows(stored[0].getExplainImageTwo(), brand[1]);
    }
}
