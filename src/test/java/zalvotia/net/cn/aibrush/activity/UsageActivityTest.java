/*
 * Opens the brush-head usage screen, over the BoundBrush rule's bound brush, with a count passed
 * as an extra. Reset must zero the count on screen and give the stored state a new creation time.
 * That time must reach the backend while the device's name stays, and the caller must get 0 back.
 * The buy button opens the shop URL from ProductConfig, or shows a toast when that URL is empty.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.BoundBrush;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.ProductConfig;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The brush head's usage, opened from Home's settings grid or My device with the count of brushings since
 * the head was changed.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageActivityTest {

    /**
     * Holds the configured shop URL before any test changes the static field.
     */
    private static final String SHOP = ProductConfig.BUY_URL;
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final BoundBrush bound = new BoundBrush();

    @After
    public void tearDown() {
        // Restores the URL so the blank value set by the buy test does not carry into later tests
        // in the same JVM.
        ProductConfig.BUY_URL = SHOP;
    }

    private UsageActivity open(int usage) {
        Intent intent = new Intent(app, UsageActivity.class).putExtra("USAGE_TIMES", usage);
        return Robolectric.buildActivity(UsageActivity.class, intent).setup().get();
    }

    /** Clicks a button as a user does, one tap at a time: ButterKnife takes one click per main-looper turn. */
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetStartsTheCountAgainOnThePhoneAndTheBackend() {
        // renamed in My device; the reset leaves the name on the backend
        bound.host.backend.bind(bound.user.id, BoundBrush.ADDRESS, bound.state.getDuration(), bound.state.getMode(),
                "Bathroom brush", bound.state.getCreateTime());
        UsageActivity activity = open(90);
        TextView usage = activity.findViewById(R.id.tv_usage);
        assertEquals("90", usage.getText().toString());
        // btn_pre opens a confirm dialog, and its ok button performs the reset.
        click(activity.findViewById(R.id.btn_pre));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

        assertEquals("0", usage.getText().toString());
        String createTime = DBHelper.getInstance(app).getState().getCreateTime();
        assertNotEquals(bound.state.getCreateTime(), createTime);
        // The backend update is asynchronous, so the test waits until the backend's createTime
        // equals the new local one.
        Wait.until(() -> createTime.equals(bound.onBackend("createTime")));
        assertEquals("Bathroom brush", bound.onBackend("remarkName"));
        activity.onBackPressed();
        // Back press returns the count as a result. The -1 default tells a missing extra apart
        // from the expected 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("USAGE_TIMES", -1));
    }

    @Test
    public void buyOpensTheShopOrTellsThereIsNone() {
        UsageActivity activity = open(200);
        click(activity.findViewById(R.id.btn_next));
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://brush-shop.example/nahradni-hlavice/", shop.getDataString());

        // An empty URL must not open anything; the screen shows a toast instead.
        ProductConfig.BUY_URL = "";
        click(activity.findViewById(R.id.btn_next));
        assertEquals("No purchase link for this toothbrush", ShadowToast.getTextOfLatestToast());
    }
}
