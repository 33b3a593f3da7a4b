/*
 * Runs the splash screen from different stored states and checks where it goes and what it does on
 * the way. A first launch seeds disabled reminders, and a later one reschedules the enabled
 * reminders. A signed-in launch refreshes the token and fetches the bound brush, and a rejected
 * refresh signs the user out. launch and next advance the main looper 5 seconds so the splash's
 * delayed navigation fires, then read the class of the started activity.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.alarm.AddAlarmWork;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the splash until it opens the next screen. */
    private String launch() {
        // setup takes the activity through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    private String next() {
        // idleFor runs tasks due within 5 seconds of simulated time. A longer splash delay would
        // leave no started intent, and the next line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchStoresDisabledRemindersAndOpensSignIn() {
        assertEquals(LoginActivity.class.getName(), launch());
        List<AlarmInfo> alarms = DBHelper.getInstance(app).getAlarmInfo(false);
        // A first launch seeds three reminders, and every one must be stored switched off.
        assertEquals(3, alarms.size());
        for (AlarmInfo alarm : alarms) {
            assertEquals(0, (int) alarm.getEnabled());
        }
    }

    @Test
    public void laterLaunchReschedulesEnabledReminders() throws Exception {
        DBHelper db = DBHelper.getInstance(app);
        String[] times = {"07:30", "21:00"};
        for (String time : times) {
            AlarmInfo alarm = new AlarmInfo();
            alarm.setTime(time);
            // Only the second saved alarm is enabled, so it is the one expected under the tag
            // ending in 1.
            alarm.setEnabled(time.equals("21:00") ? 1 : 0);
            db.saveAlarmInfo(alarm);
        }
        launch();
        // Work is tagged by list index. The enabled alarm at index 1 must be enqueued and the
        // disabled one at index 0 must have no work at all.
        List<WorkInfo> second = WorkManager.getInstance(app).getWorkInfosByTag(AddAlarmWork.WORK_TAG_DATA + 1).get();
        assertEquals(WorkInfo.State.ENQUEUED, second.get(0).getState());
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosByTag(AddAlarmWork.WORK_TAG_DATA + 0).get().size());
    }

    @Test
    public void signedInLaunchRefreshesTheTokenAndFetchesTheBoundBrush() {
        Backend.User user = host.signIn("ann@example.com");
        String token = (String) SPUtils.get(app, UserConfig.TOKEN_DATA, "");
        boolean[] bound = new boolean[1];
        // The brush is bound on the backend before the splash starts, so the splash's fetch finds
        // it; mode 4 is checked against the local state below.
        new DeviceUtils().postBindDevice(user.id, "C0:FF:EE:00:00:01", 2, 4, "", "2024-01-05 10:00:00", token,
                new DeviceUtils.OnBindDeviceListener() {
                    @Override
                    public void onSuccess(zalvotia.net.cn.aibrush.bean.BindDeviceBean bean) {
                        bound[0] = true;
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        // The listener only flips the flag on success, so a failed bind keeps this wait from
        // succeeding.
        Wait.until(() -> bound[0]);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash's requests finish asynchronously; a stored state row marks the end of the
        // brush fetch.
        Wait.until(() -> DBHelper.getInstance(app).getState() != null);

        // A successful refresh replaces the stored token with a new one.
        assertNotEquals(token, SPUtils.get(app, UserConfig.TOKEN_DATA, ""));
        assertEquals("C0:FF:EE:00:00:01", SPUtils.get(app, "bind_address", ""));
        assertEquals(4, (int) DBHelper.getInstance(app).getState().getMode());
        // next is called only after the fetch, then advances the clock to the navigation.
        assertEquals(MainActivity.class.getName(), next());
    }

    /** 20999 from the token refresh: the session goes and the sign-in screen opens. */
    @Test
    public void expiredTokenSignsOut() {
        // A non-zero user id with a token the backend rejects makes the splash attempt a refresh.
        // The wait below ends once the user id is cleared to 0.
        SPUtils.put(app, UserConfig.USER_ID, 42);
        SPUtils.put(app, UserConfig.TOKEN_DATA, "expired");

        Robolectric.buildActivity(SplashActivity.class).setup();
        Wait.until(() -> (int) SPUtils.get(app, UserConfig.USER_ID, 0) == 0);

        // The disconnect broadcast is searched among all broadcasts sent, since others may come
        // after it.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> UserConfig.USER_EXIT_DISCONNECT.equals(i.getAction())));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
