/*
 * Drives the reminder list screen. Alarms are written to the database before the activity is
 * built, then rows are switched on, retimed through the time dialog and switched off. Effects are
 * read back from toasts, the database and WorkManager work tagged with the row position. Expected
 * times are computed from the current clock, so the "next reminder" gap holds whenever the test
 * runs. A second test turns notifications off and follows the dialog to the app's settings page.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.alarm.AddAlarmWork;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.AppHost;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; row and pickTime read it, so launch must run first.
     */
    private RecyclerView list;

    /** "HH:mm" hours from now. */
    private static String inHours(int hours) {
        // Only hour and minute are kept, so the value wraps past midnight. For example, at 22:30,
        // inHours(2) gives "00:30". The long constant makes the multiplication long arithmetic.
        return new SimpleDateFormat("HH:mm", Locale.US).format(System.currentTimeMillis() + hours * 3_600_000L);
    }

    /**
     * Saves one alarm per given time, then builds the activity and idles the looper so the list
     * binds its rows. Called with no arguments, it simply reopens the screen over the alarms
     * already stored.
     */
    private void launch(String... times) {
        for (String time : times) {
            AlarmInfo alarm = new AlarmInfo();
            alarm.setTime(time);
            db().saveAlarmInfo(alarm);
        }
        list = Robolectric.buildActivity(RemindActivity.class).setup().get().findViewById(R.id.remind_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DBHelper db() {
        return DBHelper.getInstance(app);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private WorkInfo.State work(int position) throws Exception {
        // Several requests can carry the same row tag, so the last entry of the returned list is
        // the one read.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(AddAlarmWork.WORK_TAG_DATA + position).get();
        return infos.get(infos.size() - 1).getState();
    }

    private void pickTime(int position, int hour, int minute) {
        // Tapping a row opens the time dialog. The picker is set and confirmed, then the looper is
        // idled so saving and rescheduling finish before the caller asserts.
        row(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.tp_alarm);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remindersAreTurnedOnRetimedAndOff() throws Exception {
        String first = inHours(2);
        launch(first, inHours(5));
        // Finds which index holds the two-hour alarm, assuming the database order matches the
        // adapter order; b is the other row. For example, if index 0 holds the five-hour time, a
        // is 1 and b is 0.
        int a = db().getAlarmInfo(false).get(0).getTime().equals(first) ? 0 : 1;
        int b = 1 - a;

        row(a).findViewById(R.id.sw_remind).performClick();
        // The alarm minute is truncated from a time taken a moment earlier, so the remaining gap
        // is just under two hours. The text shows 58 or 59 minutes depending on the seconds.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Next reminder in 1 h 5[89] min"));
        assertEquals(WorkInfo.State.ENQUEUED, work(a));
        assertEquals(1, db().getAlarmInfo(true).size());

        String[] taken = first.split(":");
        // Giving row b the exact time row a already holds must be refused with a toast.
        pickTime(b, Integer.parseInt(taken[0]), Integer.parseInt(taken[1]));
        assertEquals("A reminder already exists at this time", ShadowToast.getTextOfLatestToast());

        // The hour three hours ahead with minute 05 differs from both stored times. The expected
        // label is zero-padded, so hour 7 gives "07:05".
        int hour = Integer.parseInt(inHours(3).split(":")[0]);
        pickTime(b, hour, 5);
        String retimed = String.format(Locale.US, "%02d:05", hour);
        assertEquals(retimed, ((TextView) row(b).findViewById(R.id.tv_remind_time)).getText().toString());
        assertEquals(WorkInfo.State.ENQUEUED, work(b));

        // Switching row a off cancels its work. Only row b then stays enabled, so the enabled
        // query returns its new time.
        row(a).findViewById(R.id.sw_remind).performClick();
        assertEquals(WorkInfo.State.CANCELLED, work(a));
        assertEquals(retimed, db().getAlarmInfo(true).get(0).getTime());
        // opened again with nothing touched: nothing is scheduled again
        int toasts = ShadowToast.shownToastCount();
        launch();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void withNotificationsOffTheDialogLeadsToTheSettings() {
        // Notifications are turned off through the shadow before launch, so the screen shows its
        // dialog as it opens.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        launch("07:30");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notifications are off", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.btn_setting).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
