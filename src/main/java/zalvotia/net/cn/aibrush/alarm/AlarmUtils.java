/*
 * Turns "hour:minute" settings into scheduled reminders. startAlarm cancels the alarm for an id
 * when it gets no time, and otherwise passes hour and minute to AddAlarmWork under WORK_TAG_DATA
 * plus the id, so each id owns its own chain.
 */
package zalvotia.net.cn.aibrush.alarm;

import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

public class AlarmUtils {

    private static volatile AlarmUtils instance;
    private Context context;
    public final static long A_DAY_TIME = 24 * 60 * 60 * 1000;
    private final static String TAG = AlarmUtils.class.getSimpleName();

    private AlarmUtils(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton with double-checked locking; only the context from the first call is kept.
     */
    public static AlarmUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmUtils.class) {
                if (instance == null) {
                    instance = new AlarmUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns today's date at the parsed hour and minute with seconds set to zero, or -1 when the
     * text is empty or has no colon. Non-numeric parts throw NumberFormatException.
     */
    public long paresTimeToMillis(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":"))
            return -1;
        String[] times = time.split(":");
        Calendar instance = Calendar.getInstance();
        instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH),
                Integer.parseInt(times[0]),
                Integer.parseInt(times[1]), 0);
        return instance.getTimeInMillis();
    }

    public void startAlarm(int id, String[] time) {
        if (time == null || time.length == 0) {
            L.e(TAG, "取消闹钟");
            cancelAlarm(id);
        } else {
            setAlarm(id, time);
            L.e(TAG, "设置闹钟");
        }
    }

    private void setAlarm(int id, String[] time) {
        // Only a two-element array of hour and minute schedules anything; any other length leaves
        // existing work as it is.
        if (time.length == 2) {
            int hour = Integer.parseInt(time[0]);
            int minute = Integer.parseInt(time[1]);
            AddAlarmWork.addWork(AddAlarmWork.WORK_TAG_DATA + id, hour, minute);
        }
    }


    private void cancelAlarm(int id) {
        AddAlarmWork.cancelWork(AddAlarmWork.WORK_TAG_DATA + id);
    }
}
