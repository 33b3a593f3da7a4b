/*
 * Schedules a daily reminder as a chain of one-time WorkManager jobs that share a tag. Each job
 * fires at the next occurrence of the given hour and minute and carries both values as input data,
 * so AlarmWork can enqueue the next day's job after it runs.
 */
package zalvotia.net.cn.aibrush.alarm;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AddAlarmWork {

    static String WORK_HOUR = "work_hour";
    static String WORK_MINUTE = "work_minute";
    static String WORK_TAG = "work_tag";
    public static String WORK_TAG_DATA = "zalvotia.net.cn.Risun" + "work_tag_data";


    public static void addWork(String tag, int hourOfDay, int minute) {
        // Cancelling first means that rescheduling the same tag replaces the old time instead of
        // starting a second chain.
        WorkManager.getInstance().cancelAllWorkByTag(tag);
        addFirstWork(tag, hourOfDay, minute);
    }

    static void addFirstWork(String tag, int hourOfDay, int minute) {
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresStorageNotLow(false)
                .setRequiresBatteryNotLow(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(false);
        }
        //计时
        Calendar now = Calendar.getInstance(Locale.US);
        // The clone keeps today's date and the current seconds and milliseconds, so the difference
        // below is always a whole number of minutes.
        Calendar thisCalendar = (Calendar) now.clone();
        thisCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        thisCalendar.set(Calendar.MINUTE, minute);
        long currTimeM = now.getTimeInMillis();
        long thisTimeM = thisCalendar.getTimeInMillis();
        // A positive difference means today's target has already passed. For example, now 21:00
        // and target 20:30 give 30, so the delay is 1440 - 30 = 1410 minutes, which lands on 20:30
        // tomorrow.
        long disTimeM = (currTimeM - thisTimeM) / 1000 / 60;
        long time;
        if (disTimeM > 0) {
            time = 24 * 60 - disTimeM;
        } else if (disTimeM == 0) {
            // Right at the target minute, so the next run is a full day away.
            time = 24 * 60;
        } else {
            // The target is still ahead today: now 08:00 and target 08:45 give -45, so the delay
            // is 45 minutes.
            time = -disTimeM;
        }
        Data data = new Data.Builder()
                .putInt(WORK_HOUR, hourOfDay)
                .putInt(WORK_MINUTE, minute)
                .putString(WORK_TAG, tag)
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AlarmWork.class)
                .setInitialDelay(time, TimeUnit.MINUTES)
                .setConstraints(builder.build())
                .setInputData(data)
                .addTag(tag)
                .build();
        WorkManager.getInstance().enqueue(workRequest);
    }

    public static void cancelWork(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
    }
}
