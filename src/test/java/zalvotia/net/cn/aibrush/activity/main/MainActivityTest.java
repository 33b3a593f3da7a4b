/*
 * Robolectric tests of MainActivity's four bottom-navigation tabs on a fixed 360x640 dp screen.
 * The BoundBrush rule supplies a signed-in user and a bound fake brush. Helpers open the activity,
 * switch tabs, click views and read the next started intent, and each drains the main looper so
 * posted work runs before asserting. Tests cover Home's brush state, reconnect and bind prompts,
 * Discover's paged list and pull gestures, Me's rows with and without a brush, the locale-change
 * disconnect and the storage-permission dialog. Asynchronous effects are awaited with Wait.until.
 */
package zalvotia.net.cn.aibrush.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.AboutUsActivity;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.DiscoverHtmlActivity;
import zalvotia.net.cn.aibrush.activity.DiscoverVideoActivity;
import zalvotia.net.cn.aibrush.activity.GuideActivity;
import zalvotia.net.cn.aibrush.activity.RemindActivity;
import zalvotia.net.cn.aibrush.activity.device.BoundBrush;
import zalvotia.net.cn.aibrush.activity.device.MyDeviceActivity;
import zalvotia.net.cn.aibrush.activity.device.ScanActivity;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.DiscoverFragment;
import zalvotia.net.cn.aibrush.activity.user.MeDataActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.ringprogress.RingProgressBar;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /**
     * Tests read the rule's user id, brush and address. unbind clears its binding where a test
     * needs no brush.
     */
    @Rule
    public final BoundBrush bound = new BoundBrush();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can destroy or cycle the activity before calling open again for a fresh
     * instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * setup drives the activity through create and resume. Idling the main looper then runs work
     * posted during start before any view is read.
     */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Selecting the item changes the pager page; idling runs the work the selection posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next intent started on the application. Returns its component class name, or
     * its action for an implicit intent such as ACTION_VIEW, or null if nothing was started.
     * Because it consumes, successive calls check launches in order.
     */
    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * Clearing both the stored bind address and the device state makes the next open see no bound
     * brush.
     */
    private void unbind() {
        SPUtils.put(app, "bind_address", "");
        DBHelper.getInstance(app).deleteState();
    }

    @Test
    public void fourTabsEachOpen() {
        open();
        // Parallel arrays: index i gives the tab item, its title and the expected pager page.
        int[] items = {R.id.navigation_home, R.id.navigation_history, R.id.navigation_discover, R.id.navigation_me};
        String[] titles = {"Home", "History", "Discover", "Me"};
        for (int i = 0; i < items.length; i++) {
            tab(items[i]);
            assertEquals(i, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_view_page)).getCurrentItem());
            assertEquals(titles[i], text(R.id.tv_title));
        }
    }

    @Test
    public void homeShowsTheLatestRecordAndConnectsTheBoundBrush() {
        // One stored record: score 88, range 27, evenness 26 and 125 s of brushing. Home shows it
        // as the latest.
        DBHelper.getInstance(app).addData(new UserWorkData(null, BoundBrush.ADDRESS, 1, 1, 1, 1, 1,
                "2024-03-01 08:00:00", 125, null, null, null, null, 0, 88, 27, 26, bound.user.id));
        // as after a sign-in on this phone: no gears stored, the command set not yet learned
        SPUtils.put(app, "mode_gear", "");
        // Home must learn command set 1 from the brush and save its gears into mode_gear; the two
        // checks after the connection prove both.
        bound.brush.commandSet = 1;
        open();
        Wait.until(() -> text(R.id.tv_brush_state).startsWith("Toothbrush connected · battery 80%"));
        Wait.until(() -> ToothbrushManager.getToothbrushManager().getCmdType() == 1);
        assertEquals(zalvotia.net.cn.aibrush.utils.Config.serialize(new GearBean(bound.brush.gears)), SPUtils.get(app, "mode_gear", ""));
        assertEquals(88, ((DonutProgress) activity.findViewById(R.id.donut_progress)).getProgress());
        // The time ring reads 40 for the 125-second record, while the other rings show their
        // stored values directly.
        assertEquals(40, ((RingProgressBar) activity.findViewById(R.id.ring_progress_time)).getProgress());
        assertEquals(26, ((RingProgressBar) activity.findViewById(R.id.ring_progress_evenness)).getProgress());
        assertEquals(27, ((RingProgressBar) activity.findViewById(R.id.ring_progress_range)).getProgress());
        assertEquals("Excellent brushing, keep it up!", text(R.id.tv_result_tips));
        assertTrue(activity.isConnected());

        click(R.id.rl_result);
        assertEquals("zalvotia.net.cn.aibrush.activity.ResultScoreActivity", started());

        // the phone's Bluetooth goes off: Home tells it at once
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The broadcast is sent alongside the shadow's state change. Idling lets the receiver
        // update the text before it is read.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bluetooth is off", text(R.id.tv_brush_state));
    }

    @Test
    public void homeTellsAnOutOfReachBrushAndReconnects() {
        // Out of range from the start, so the first connect fails and Home shows the disconnected
        // state with a Connect action in its snackbar.
        bound.brush.inRange = false;
        open();
        Wait.until(() -> text(R.id.tv_brush_state).equals("Toothbrush disconnected"));
        assertEquals("Connect", text(R.id.snackbar_action));

        bound.brush.inRange = true;
        // With the brush back in range, the snackbar action retries the connection.
        click(R.id.snackbar_action);
        Wait.until(activity::isConnected);
    }

    @Test
    public void homeAsksToBindWithoutABrush() {
        unbind();
        open();
        assertEquals("No toothbrush bound", text(R.id.tv_brush_state));
        // the main screen closes with its bar (as a sign-out closes it) and opens again: the bar shows on the new one
        controller.destroy();
        open();
        // The second instance shows the no-brush snackbar as well, so the prompt is not lost with
        // the destroyed activity.
        assertEquals("No toothbrush bound", text(R.id.snackbar_text));
        click(R.id.snackbar_action);
        assertEquals(ScanActivity.class.getName(), started());
    }

    @Test
    public void discoverListsPushedItemsFiveAtATime() {
        open();
        tab(R.id.navigation_discover);
        RecyclerView list = activity.findViewById(R.id.rv_discovery);
        // The first page holds 5 pushed items.
        Wait.until(() -> items(list) == 5);

        list.scrollToPosition(4);
        // Dragging from y 300 to 50 with the list at its last item pulls up, which loads the next
        // page; the count goes to 6.
        drag(300, 50); // pull up at the end: the next page
        Wait.until(() -> items(list) == 6);

        list.scrollToPosition(0);
        // Dragging from y 50 to 400 at the top pulls down, which refreshes and replaces the list
        // with the 5-item first page.
        drag(50, 400); // pull down at the top: the first page again
        Wait.until(() -> items(list) == 5);

        // Position 0 opens the video screen with its title extra; position 1 opens the HTML
        // screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(DiscoverVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Brushing tip 1", video.getStringExtra(DiscoverFragment.DISCOVERY_TITLE));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(DiscoverHtmlActivity.class.getName(), started());
    }

    /** Pushed items in the list (the load-more footer row aside). */
    private static int items(RecyclerView list) {
        // Counts the rows whose view type matches row 0's, so a footer of another type is left
        // out. With an empty adapter the loop never runs and the count is 0.
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(0)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sends a down, two moves and an up, 50 ms apart, at x 100 to the refresh view. The first idle
     * settles layout after scrollToPosition; the last runs the load the gesture triggers.
     */
    private void drag(float fromY, float toY) {
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = activity.findViewById(R.id.xrfv);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meShowsTheUserAndOpensItsRows() {
        SPUtils.put(app, UserConfig.DEVICE_DID, 579);
        open();
        tab(R.id.navigation_me);
        assertEquals("Tester", text(R.id.tv_me_nickname));
        assertEquals("ID:" + bound.user.id, text(R.id.tv_me_user_id));

        // Parallel arrays: each row click must start the matching screen. They are checked one at
        // a time because started consumes each intent.
        int[] rows = {R.id.ll_me_data, R.id.rl_me_guide, R.id.rl_me_remind, R.id.rl_me_about_us};
        Class<?>[] screens = {MeDataActivity.class, GuideActivity.class, RemindActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(screens[i].getName(), started());
        }
        // The My device row passes the bound address inside a serialized UserWorkState extra.
        click(R.id.rl_me_my_device);
        Intent device = shadowOf(app).getNextStartedActivity();
        assertEquals(MyDeviceActivity.class.getName(), device.getComponent().getClassName());
        assertEquals(BoundBrush.ADDRESS, ((zalvotia.net.cn.aibrush.bean.UserWorkState)
                device.getSerializableExtra("USER_WORK_STATE")).getAddress());
        // The oral-state row needs a live connection, so the test waits for it first;
        // meRowsNeedABrush shows the refusal otherwise.
        Wait.until(activity::isConnected);
        click(R.id.rl_me_tooth_state);
        Intent oral = shadowOf(app).getNextStartedActivity();
        assertEquals(SetOralActivity.class.getName(), oral.getComponent().getClassName());
        assertTrue(oral.getBooleanExtra("IS_FROM_ME", false));
        // The buy row starts an implicit ACTION_VIEW intent carrying the shop page.
        click(R.id.rl_me_buy);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://brush-shop.example/nahradni-hlavice/", shop.getDataString());
    }

    @Test
    public void meRowsNeedABrush() {
        // Bound but out of reach: the oral-state row refuses with a toast, while the buy row still
        // opens.
        bound.brush.inRange = false;
        open();
        tab(R.id.navigation_me);
        click(R.id.rl_me_tooth_state);
        assertEquals("Please connect the toothbrush first", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_me_buy);
        assertEquals(Intent.ACTION_VIEW, started());

        // With no binding, the toast asks for a bind instead, and My device leads to scanning.
        unbind();
        open();
        tab(R.id.navigation_me);
        click(R.id.rl_me_tooth_state);
        assertEquals("Please bind a toothbrush first", ShadowToast.getTextOfLatestToast());
        click(R.id.rl_me_my_device);
        assertEquals(ScanActivity.class.getName(), started());
    }

    @Test
    public void aLanguageChangeLetsGoOfTheBrush() {
        open();
        Wait.until(activity::isConnected);
        // A locale change makes the activity drop the brush; the state text returns to
        // disconnected.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Wait.until(() -> text(R.id.tv_brush_state).equals("Toothbrush disconnected"));
        assertTrue(!activity.isConnected());
    }

    @Test
    public void aLaterScreenOffersTheSettingsOnAPermanentStorageRefusal() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        open();
        // Request code 2 with a denied storage permission brings up a dialog; the first one is
        // cancelled.
        activity.onRequestPermissionsResult(2, storage, denied);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // its buttons take one click a frame
        // A full teardown, so the next open is a new instance and the next dialog must belong to
        // it.
        controller.pause().stop().destroy();

        open();
        activity.onRequestPermissionsResult(2, storage, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second refusal's dialog must be built on the live activity, not the destroyed one,
        // which the base-context check proves.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // OK must start the app-details settings screen for a result from the activity.
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
