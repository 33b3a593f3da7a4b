/*
 * Checks the reminder chain for alarm 2 at 21:30. startAlarm enqueues work tagged with
 * WORK_TAG_DATA plus the alarm number, and the test driver marks its initial delay as met. That
 * one run must post the brushing notification, which opens MainActivity, and enqueue exactly one
 * further work item under the same tag.
 */
package zalvotia.net.cn.aibrush.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.host.AppHost;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmWorkTest {

    /**
     * Besides the servers, the rule sets up WorkManager's test mode, which getTestDriver needs.
     */
    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dueReminderIsPostedAndTheNextDayIsQueued() throws Exception {
        // String concatenation, so the tag ends in the alarm number 2.
        String tag = AddAlarmWork.WORK_TAG_DATA + 2;
        AlarmUtils.getInstance(app).startAlarm(2, new String[]{"21", "30"});
        // get() blocks on the future; the work startAlarm enqueued is the first entry.
        WorkInfo due = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().get(0);

        // The test WorkManager runs work on a synchronous executor, so the notification has been
        // posted by the time the next line runs.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(due.getId());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Time to brush – AiBrush", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open AiBrush and brush your teeth", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        List<WorkInfo> chain = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        // Two items now: the run that succeeded and one newly enqueued item still waiting.
        assertEquals(2, chain.size());
        for (WorkInfo info : chain) {
            assertEquals(info.getId().equals(due.getId()) ? WorkInfo.State.SUCCEEDED : WorkInfo.State.ENQUEUED, info.getState());
        }
    }
}
