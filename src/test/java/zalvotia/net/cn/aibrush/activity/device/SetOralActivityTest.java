/*
 * Checks the questionnaire SetOralActivity after pairing, with the brush already connected to
 * ToothbrushService. The answers lead to a recommended mode that can be tried on the
 * FakeToothbrush. Finishing or skipping then binds the brush on the AppHost backend and opens
 * MainActivity. Each screen is opened with one extra, either the pair time or the IS_FROM_ME flag.
 * Questionnaire views are reached through the fragment that owns them.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.oral.BadBreathFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.GumFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.SetModeFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.ToothColorFragment;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.FakeToothbrush;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetOralActivityTest {

    private static final String ADDRESS = "C0:FF:EE:00:08:11";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final AppHost host = new AppHost();
    private Backend.User user;
    private FakeToothbrush brush;
    private SetOralActivity activity;

    /** Signs in and connects the phone's toothbrush service to the brush, as pairing leaves it. */
    @Before
    public void setUp() {
        user = host.signIn("ann@example.com");
        brush = new FakeToothbrush(ADDRESS);
        brush.advertise("BY09-0811", 579, "M01", "BY09", -55);
        // The binder's connect runs from the connection callback, which Robolectric posts to the
        // main looper, hence the idle that follows.
        app.bindService(new Intent(app, ToothbrushService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((ToothbrushService.ToothbrushBinder) service).connect(ADDRESS);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String extra, Object value) {
        Intent intent = new Intent(app, SetOralActivity.class);
        // Only Long and Boolean values are handled; the casts pick the matching putExtra overload,
        // and any other type fails the boolean cast.
        if (value instanceof Long) {
            intent.putExtra(extra, (long) value);
        } else {
            intent.putExtra(extra, (boolean) value);
        }
        activity = Robolectric.buildActivity(SetOralActivity.class, intent).setup().get();
        idle();
    }

    /** A view of one questionnaire step; the steps share ids, and hidden ones stay in the screen. */
    private View view(Class<? extends Fragment> step, int id) {
        // Searches every fragment the activity's manager holds, hidden ones included, and uses the
        // first one of the given class.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError(step.getSimpleName() + " not shown");
    }

    private void click(Class<? extends Fragment> step, int id) {
        view(step, id).performClick();
        idle();
    }

    private String text(Class<? extends Fragment> step, int id) {
        return ((TextView) view(step, id)).getText().toString();
    }

    private Intent mainScreen() {
        // Waits until some activity start is queued on the application, then takes it and requires
        // it to be MainActivity.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void questionnaireRecommendsAModeThatCanBeTriedAndBindsTheBrush() {
        // Pair time 1234 goes in as an extra and must come out in shared preferences under
        // pair_time_mills.
        open("PAIR_TIME_MILLIS", 1234L);
        // These answers (the fifth tooth colour, the gum step as it opens, and the rb_times
        // choice) lead to Deep clean for 3 min twice a day.
        click(ToothColorFragment.class, R.id.rb_tooth_color5);
        click(ToothColorFragment.class, R.id.btn_next);
        click(GumFragment.class, R.id.btn_next);
        click(BadBreathFragment.class, R.id.rb_times);
        click(BadBreathFragment.class, R.id.btn_next);

        assertEquals("Recommended mode", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Deep clean", text(SetModeFragment.class, R.id.tv_mode));
        assertEquals("3 min", text(SetModeFragment.class, R.id.tv_duration));
        assertEquals("Twice a day", text(SetModeFragment.class, R.id.tv_count));

        // Trying the recommendation runs the brush (workState 1) in Deep clean, sent as 9; OK
        // stops it and puts back mode 1.
        click(SetModeFragment.class, R.id.btn_pre);
        assertEquals(9, brush.mode);
        assertEquals(1, brush.workState);
        Dialog tryDialog = ShadowDialog.getLatestDialog();
        assertTrue(tryDialog instanceof ModeTryDialog);
        assertEquals("Deep clean", ((TextView) tryDialog.findViewById(R.id.tv_mode)).getText().toString());
        tryDialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(2, brush.workState);
        assertEquals(1, brush.mode);
        assertFalse(tryDialog.isShowing());

        // Finishing binds the brush and asks the main screen to sync. The backend record holds
        // mode 9 and brushTime 3, matching the 3 min shown, and the local state and bind address
        // are stored.
        click(SetModeFragment.class, R.id.btn_next);
        Intent main = mainScreen();
        assertTrue(main.getBooleanExtra("IS_NEED_SYNC", false));
        Map<String, Object> bound = host.backend.devices(user.id).get(0);
        assertEquals(ADDRESS, bound.get("macAddress"));
        assertEquals(9, bound.get("brushMode"));
        assertEquals(3, bound.get("brushTime"));
        assertEquals(9, (int) DBHelper.getInstance(app).getState().getMode());
        assertEquals(ADDRESS, SPUtils.get(app, "bind_address", ""));
        assertEquals(1234L, (long) SPUtils.get(app, "pair_time_mills", 0L));
        // the main screen writes the chosen mode to the brush
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Wait.until(() -> brush.mode == 9);
    }

    @Test
    public void fromMeTheBoundBrushIsAskedAgainAndSkipKeepsItsMode() {
        // A state already in the database, as for a brush bound earlier; skipping must send its
        // mode and create time unchanged.
        UserWorkState state = new UserWorkState();
        state.setAddress(ADDRESS);
        state.setMode(4);
        state.setPresetId(1);
        state.setFreqLevel(1);
        state.setDutyLevel(1);
        state.setDuration(2);
        state.setCreateTime("2024-01-05 10:00:00");
        DBHelper.getInstance(app).addState(state);

        // Opened with IS_FROM_ME, the screen starts at the tooth colour step with its own title.
        open("IS_FROM_ME", true);
        assertEquals("Oral condition", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(view(ToothColorFragment.class, R.id.btn_next).isShown());

        // Skipping binds with the stored state and opens the main screen without asking for a
        // sync.
        shadowOf(activity).clickMenuItem(R.id.menu_skip);
        assertFalse(mainScreen().getBooleanExtra("IS_NEED_SYNC", true));
        Map<String, Object> bound = host.backend.devices(user.id).get(0);
        assertEquals(ADDRESS, bound.get("macAddress"));
        assertEquals(4, bound.get("brushMode"));
        assertEquals("2024-01-05 10:00:00", bound.get("createTime"));
    }
}
