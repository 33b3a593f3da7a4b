/*
 * Drives ScanActivity under Robolectric against a signed-in AppHost backend and FakeToothbrush
 * advertisements. It checks the device list, the permission, location and Bluetooth prompts,
 * pairing, and the failed-connection view. setUp signs in and advertises one brush at ADDRESS,
 * which later tests reach as a list row or through the brush field. Each test builds the activity
 * itself. scan() must run before row(), text() or any list check, because it waits until
 * MyHttpUtils has no running calls and then advances the main looper ten seconds so the scan
 * window closes.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.QueryDialog;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.FakeToothbrush;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * Address of the brush advertised in setUp; the pairing test expects it as the only row, and
     * the listing test expects it at row 1.
     */
    private static final String ADDRESS = "C0:FF:EE:00:08:01";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final AppHost host = new AppHost();
    private Backend.User user;
    /**
     * Kept so a test can make the brush press its button or stay out of range, and can read the
     * pair time the brush received.
     */
    private FakeToothbrush brush;
    private ScanActivity activity;

    @Before
    public void setUp() {
        user = host.signIn("ann@example.com");
        brush = new FakeToothbrush(ADDRESS);
        // The second argument comes back after pairing as the stored device DID (579). The last
        // argument orders the list: -60 here sorts after the -50 brush in the listing test.
        brush.advertise("BY09-0801", 579, "M01", "BY09", -60);
    }

    /**
     * Runs the tasks already queued on the paused main looper without moving its clock, so posted
     * UI work settles before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the scan screen with location allowed, lets the app-info requests answer, and runs out the scan window. */
    private void scan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        waitForHttp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static void waitForHttp() throws Exception {
        // Reads the private client field of the MyHttpUtils singleton by reflection, then polls
        // until that client's dispatcher reports no running calls.
        Field field = MyHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(MyHttpUtils.getInstance());
        Wait.until(() -> client.dispatcher().runningCallsCount() == 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rows currently on screen can be read.
        return ((RecyclerView) activity.findViewById(R.id.rv_devices)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void scanListsNearbyBrushesStrongestFirstWithTheirProductNames() throws Exception {
        // Two more brushes: the -50 one should list first as Zalvo Clean and ADDRESS at -60 second
        // as AiBrush Sonic. The -80 one must be absent, as the count of 2 requires.
        new FakeToothbrush("C0:FF:EE:00:08:02").advertise("BY02-0802", 603, "M02", "BY02", -50);
        new FakeToothbrush("C0:FF:EE:00:08:03").advertise("BY09-0803", 579, "M01", "BY09", -80);
        scan();

        assertEquals("Select your toothbrush", text(R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_scan_devices).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_devices)).getAdapter().getItemCount());
        assertEquals("Zalvo Clean", name(row(0)));
        assertEquals("AiBrush Sonic", name(row(1)));
        assertEquals(ADDRESS, ((TextView) row(1).findViewById(R.id.tv_address)).getText().toString());

        // Rescanning returns to the searching state with the list hidden, while tv_rescan still
        // reports the two brushes found before.
        shadowOf(activity).clickMenuItem(R.id.menu_rescan);
        assertEquals("Searching for toothbrush", text(R.id.tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_scan_devices).getVisibility());
        assertEquals("2 toothbrush(es) found", text(R.id.tv_rescan));
    }

    @Test
    public void missingPermissionLocationOrBluetoothIsAskedFor() {
        // Three launches, each with one more precondition met: first no location permission, then
        // GPS off, then Bluetooth off.
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("AiBrush needs Location services on to find the toothbrush. Open settings?",
                ((TextView) dialog.findViewById(R.id.tv_dialog_tips)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Intent enable = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Cancelling the Bluetooth enable request finishes the screen and shows a toast.
        shadowOf(activity).receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals("Bluetooth is off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapPairsAndTheConfirmationOnTheBrushOpensTheQuestionnaire() throws Exception {
        scan();
        // With only the setUp brush advertised, row 0 is ADDRESS; the click starts pairing and the
        // idle runs the work it posts.
        row(0).performClick();
        idle();

        // A successful pairing hands the product's AppInfo to QueryActivity, saves it in the
        // database, stores DID 579 and finishes the scan screen.
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("AiBrush Sonic", ((AppInfo) query.getSerializableExtra("MANUFACTURER_INFO")).getProductName());
        assertEquals("AiBrush Sonic", DBHelper.getInstance(app).findAppInfo().getProductName());
        assertEquals(579, (int) SPUtils.get(app, UserConfig.DEVICE_DID, 0));
        assertTrue(activity.isFinishing());

        // QueryActivity is built from the very intent the scan screen started, so it carries the
        // same PAIR_TIME_MILLIS extra.
        Robolectric.buildActivity(QueryActivity.class, query).setup();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QueryDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The button press on the brush confirms pairing. The questionnaire then opens with the
        // pair time from the query intent, the brush holds that same time, and the dialog closes.
        brush.pressButton();
        idle();
        Intent oral = shadowOf(app).getNextStartedActivity();
        assertEquals(SetOralActivity.class.getName(), oral.getComponent().getClassName());
        long pairTime = query.getLongExtra("PAIR_TIME_MILLIS", 0);
        assertEquals(pairTime, oral.getLongExtra("PAIR_TIME_MILLIS", 0));
        assertEquals(pairTime, brush.pairTime);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Wait.until(() -> host.backend.user(user.id).clientId == 12);
    }

    @Test
    public void failedConnectionShowsTheFailedView() throws Exception {
        // With the brush out of range the tap cannot connect, so the screen switches to its failed
        // view and hides the list.
        brush.inRange = false;
        scan();
        row(0).performClick();
        idle();

        assertEquals("Connection failed", text(R.id.tv_title));
        assertEquals("Connection failed", text(R.id.tv_failed_title));
        assertEquals("Tap to scan again", text(R.id.tv_rescan));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_scan_devices).getVisibility());

        // The rescan icon leaves the failed view and starts searching again.
        activity.findViewById(R.id.iv_rescan).performClick();
        assertEquals("Searching for toothbrush", text(R.id.tv_title));
    }
}
