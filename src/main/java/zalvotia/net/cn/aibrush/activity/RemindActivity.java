/*
 * Lists the stored brushing reminders, lets the user switch each one on or off or pick a new time,
 * and keeps the database and the scheduled alarms in step. Each list position also serves as the
 * alarm id passed to AlarmUtils, the same indexing used at startup, so rows must keep the order
 * returned by getAlarmInfo(false). Toggles and time picks both go through startAlarm, which saves
 * the row before scheduling or clearing it and then shows how long until it fires. On open, and
 * again after returning from system settings, a dialog offers the settings page while
 * notifications are disabled.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.RemindRecyclerAdapter;
import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.dialog.AlarmDialog;
import zalvotia.net.cn.aibrush.dialog.NotifyDisableDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class RemindActivity extends BaseActivity implements RemindRecyclerAdapter.OnItemClickListener, AlarmDialog.OnTimeSetListener, BaseDialog.OnSettingListener {
    private static final String TAG = RemindActivity.class.getSimpleName();
    /**
     * Request code for the system settings screen; onActivityResult matches on it to check
     * notifications again on return.
     */
    private static final int SETTING_REQUEST_CODE = 0;
    @BindView(R.id.remind_recycler_view)
    RecyclerView remindRecyclerView;
    private RemindRecyclerAdapter adapter;
    /**
     * Backing list shared with the adapter, so edits to its items appear once the adapter is
     * notified.
     */
    private List<AlarmInfo> alarmInfos;
    private MyItemDecoration itemDecoration;
    private LinearLayoutManager layoutManager;
    private AlarmDialog mAlarmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_remind);
        setActivityTitle(R.string.me_remind, true);
        ButterKnife.bind(this);
        initData();
        initViews();

        // This activity is the dialog's listener, so its settings button lands in toSettings
        // below.
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isEnabled) {
            new NotifyDisableDialog(this, this).show();
        }
    }

    private void initData() {
        //数据库的数据
        alarmInfos = dbHelper.getAlarmInfo(false);
        itemDecoration = new MyItemDecoration(this, 0, R.drawable.scan_divider_line);
        layoutManager = new LinearLayoutManager(this);
        adapter = new RemindRecyclerAdapter(this, this, alarmInfos);
    }

    private void initViews() {
        remindRecyclerView.addItemDecoration(itemDecoration);
        remindRecyclerView.setLayoutManager(layoutManager);
        remindRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(int position) {
        // The dialog starts from the row's current time and carries the position back through
        // onTimeSet.
        mAlarmDialog = new AlarmDialog(this, alarmInfos.get(position).getTime(), position, this);
        mAlarmDialog.show();
    }

    @Override
    public void onCheckedChange(boolean checked, int checkPosition) {
        // Enabled is stored as 1 or 0, not a boolean; startAlarm then saves the row and either
        // schedules it or clears it by passing null times.
        alarmInfos.get(checkPosition).setEnabled((checked ? 1 : 0));
        startAlarm(checkPosition, checked);
    }

    @Override
    public void onTimeSet(String currentTime, int position) {

        int index = getIndex(currentTime);
        // A time already held by another row is rejected, but matching the same row is allowed:
        // with rows 08:00 and 21:00, moving row 1 to 08:00 finds index 0 and is refused, while
        // picking 08:00 again for row 0 passes.
        if (index != -1 && index != position) {
            t.showShort(R.string.remind_alarm_exist);
        } else {
            alarmInfos.get(position).setTime(currentTime);
            if (alarmInfos.get(position).getEnabled() == 0) { //如果不启动
                alarmInfos.get(position).setEnabled(1);  //默认启动，不然时间修改后，不启动修改了时间！！
            }
            // Scheduled as enabled because the row was just switched on above.
            startAlarm(position, true);
            adapter.notifyDataSetChanged();
        }
    }

    private void startAlarm(int position, boolean enabled) {
        AlarmInfo alarmInfo = alarmInfos.get(position);
        // The row is saved first, so the database holds the new state even when the time can't be
        // split.
        dbHelper.updateAlarmInfo(alarmInfo);//保存或者修改闹钟时间
        String alarmTime = alarmInfo.getTime();
        String[] times = null;
        if (alarmTime.contains(":")) {
            // A value such as 07:30 becomes its two parts; a time without a colon leaves times
            // null, the same value passed for a disabled alarm.
            times = alarmTime.split(":");
        }

        if (enabled) {
            AlarmUtils.getInstance(getApplicationContext()).startAlarm(position, times);
        } else {
            AlarmUtils.getInstance(getApplicationContext()).startAlarm(position, null);
        }
        toastForSetAlarm(position, enabled);
    }

    private void toastForSetAlarm(int position, boolean enabled) {
        if (!enabled) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long alarmTimeMillis = AlarmUtils.getInstance(getApplicationContext()).paresTimeToMillis(alarmInfos.get(position).getTime());
        // A target earlier than now is moved one day ahead, so the remaining time points at the
        // next occurrence.
        alarmTimeMillis = alarmTimeMillis < currentTimeMillis ? alarmTimeMillis + AlarmManager.INTERVAL_DAY : alarmTimeMillis;

        long alarmCurrentRemainTime = alarmTimeMillis - currentTimeMillis;

        // Whole hours and the leftover whole minutes, with seconds dropped: 2 h 0 min 30 s gives 2
        // and 0, so only hours are shown; anything under a minute gives 0 and 0 and the
        // next-minute message.
        long remainHour = alarmCurrentRemainTime / (60 * 60 * 1000);
        long remainMinute = (alarmCurrentRemainTime % (60 * 60 * 1000)) / (60 * 1000);

        if (remainHour == 0 && remainMinute == 0) {
            t.showShort(R.string.alarm_next_minute);
        } else if (remainHour == 0) {
            t.showShort(getString(R.string.alarm_tips, remainMinute + getString(R.string.alarm_minute)));
        } else if (remainMinute == 0) {
            t.showShort(getString(R.string.alarm_tips, remainHour + getString(R.string.alarm_hour)));
        } else {
            StringBuffer sb = new StringBuffer().append(remainHour).append(getString(R.string.alarm_hour)).append(remainMinute).append(getString(R.string.alarm_minute));
            t.showShort(getString(R.string.alarm_tips, sb.toString()));
        }
    }

    /**
     * 判断是否存在相同的提醒时间
     */
    private int getIndex(String currentTime) {
        // Returns the first row whose time equals currentTime, or -1 if none does;
        // TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < alarmInfos.size(); i++) {
            if (TextUtils.equals(alarmInfos.get(i).getTime(), currentTime)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void toSettings() {
        goToSettings(SETTING_REQUEST_CODE);
    }

    @Override
    public void cancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user may come back without enabling notifications, so the dialog reappears until
        // they are on.
        if (requestCode == SETTING_REQUEST_CODE) {
            boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (!isEnabled) {
                new NotifyDisableDialog(this, this).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
        }
    }
}
