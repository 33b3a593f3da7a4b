/*
 * Runs when a scheduled reminder's delay ends. It posts a notification that opens MainActivity
 * when tapped, then reads back the hour, minute and tag stored by AddAlarmWork. It hands them to
 * addFirstWork, which enqueues the next day's job; that step is what makes the reminder repeat
 * daily.
 */
package zalvotia.net.cn.aibrush.alarm;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class AlarmWork extends Worker {

    /**
     * Channel id and name used on Android 8.0 and later, where every notification must belong to a
     * channel.
     */
    private String channelId = "remind";
    private String channelName = "Risun";

    public AlarmWork(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        InitApplication app = InitApplication.getInstance();
        String title = app.getString(R.string.alarm_title, app.getString(R.string.app_name));
        Intent notifyIntent = new Intent(app, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent
                .getActivity(app, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification build;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not add a new one, so this can run
            // on every job.
            manager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(app, channelId);
        } else {
            mBuilder = new NotificationCompat.Builder(app);
        }
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)//设置优先级
                .setSmallIcon(R.mipmap.ic_launcher)//设置小图标
                .setAutoCancel(true)//用户点击后自动消失
                .setContentText(app.getString(R.string.alarm_sub_title, app.getString(R.string.app_name)))
                .setContentTitle(title)//标题
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);//设置通知

        build = mBuilder.build();
        build.defaults = Notification.DEFAULT_ALL;
        if (manager != null) {
            // Because the id is fixed at 0, a new reminder replaces one that is still shown.
            manager.notify(0, build);
        }
        Data inputData = getInputData();
        int hour = inputData.getInt(AddAlarmWork.WORK_HOUR, 0);
        int minute = inputData.getInt(AddAlarmWork.WORK_MINUTE, 0);
        String tag = inputData.getString(AddAlarmWork.WORK_TAG);
        // Rescheduling is skipped only when hour is 0 and the tag is empty or missing. A late run
        // still keeps the time: with target 20:30 reached at 20:31, addFirstWork computes a
        // 1439-minute delay, which lands on 20:30 the next day.
        if (hour != 0 || !TextUtils.isEmpty(tag))
            AddAlarmWork.addFirstWork(tag, hour, minute);
        // Success is returned even when no notification was posted because the manager was null.
        return Result.success();
    }
}
