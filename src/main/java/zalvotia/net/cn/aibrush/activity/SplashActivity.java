/*
 * Opens the app: draws under a transparent status bar, shows the stored start-page image, and
 * makes sure reminders exist and are scheduled. A Handler counts ticks in time, and once it
 * reaches twice timeSize the next screen opens and time becomes -1 to mark that. For a logged-in
 * user a token refresh runs meanwhile; its callbacks and the device-list fetch push the count
 * forward, while a timeout message cancels the refresh and jumps the count halfway. A login that
 * has expired or was taken over elsewhere instead clears stored user and device data and goes to
 * the login screen.
 */
package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.activity.device.http.SaveDeviceDataUtil;
import zalvotia.net.cn.aibrush.activity.user.LoginActivity;
import zalvotia.net.cn.aibrush.activity.user.http.GetToKenUtils;
import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.GetBindDeviceListBean;
import zalvotia.net.cn.aibrush.bean.TokenBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    private GetToKenUtils getToKenUtils;
    private int appUserId;
    private Context mContext;
    /**
     * Message 1 is one countdown tick and message 2 is the timeout; each tick first drops any
     * pending timeout, so once counting starts the timeout no longer applies.
     */
    private Handler handler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    handler.removeMessages(2);
                    // With timeSize 2 the next screen opens when time reaches 4; below that, time
                    // grows by one and the next tick is posted 500 ms later.
                    if (time >= 2 * timeSize) {
                        time = -1;
                        handler.removeMessages(1);
                        openActivity();
                    } else {
                        time++;
                        handler.sendEmptyMessageDelayed(1,500);
                    }
                    break;
                case 2:
                    handler.removeMessages(2);
                    if (getToKenUtils != null) {
                        getToKenUtils.cancel();
                    }
                    // Jumping to timeSize leaves two steps: time 2 becomes 3, then 4, and the tick
                    // after that opens the next screen, about one second after the timeout.
                    time=timeSize;
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
    };

    /**
     * Countdown position; -1 means the next screen is already open, which the network callbacks
     * check before posting more ticks.
     */
    private long time = 0;
    private long timeSize=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_splash);
        // When ensureBLESupported reports false the activity finishes at once, and none of the
        // reminder or login steps run.
        if (!ensureBLESupported()) {
            finish();
            zalvotia.net.cn.aibrush.utils.T.getInstance().showLong(R.string.ble_not_supported);
            return;
        }
        ButterKnife.bind(this);
        AppInfo appInfo = DBHelper.getInstance(this).findAppInfo();
        if (appInfo != null) {
            DeviceDidUtil.showImage(this, appInfo.getStartPage(), R.mipmap.splash_top, ivSplash);
        } else {
            DeviceDidUtil.showImage(this, null, R.mipmap.splash_top, ivSplash);
        }

        mContext = this;
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference(this));
        // Timeout after timeSize × 1100 = 2200 ms in case the token request has not answered.
        handler.sendEmptyMessageDelayed(2, timeSize * 1100);
        // With no reminders stored, one disabled reminder is saved per Config.ALARM_TIMES entry
        // and nothing is scheduled.
        if (dbHelper.getAlarmInfo(false).size() == 0) {
            for (int i = 0; i < Config.ALARM_TIMES.length; i++) {//默认闹钟，关闭
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setEnabled(0);
                alarmInfo.setTime(Config.ALARM_TIMES[i]);
                dbHelper.saveAlarmInfo(alarmInfo);
            }
        } else {
            //根据数据库提醒闹钟
            List<AlarmInfo> alarmInfos = dbHelper.getAlarmInfo(false);
            for (int i = 0; i < alarmInfos.size(); i++) {

                AlarmInfo alarmInfo = alarmInfos.get(i);
                String[] times = null;

                if (alarmInfo.getEnabled() == 1) {//闹钟开启
                    String time = alarmInfo.getTime();
                    if (time.contains(":")) {
                        times = time.split(":");
                    }
                }
                // The loop index is the alarm id, matching the list positions RemindActivity uses;
                // a disabled alarm or a time without a colon passes null times.
                AlarmUtils.getInstance(getApplicationContext()).startAlarm(i, times);
            }
        }
        // 0 is the stored default and means no logged-in user, so the token refresh is skipped and
        // the login screen is chosen later.
        appUserId = (int) SPUtils.get(this, UserConfig.USER_ID, 0);
        if (appUserId != 0)
            initHttpData();
    }

    private void initWindow() {
        // From Lollipop on, the layout extends under a transparent status bar; older versions use
        // a full-screen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initHttpData() {
        int appUserId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        if (getToKenUtils == null) {
            getToKenUtils = new GetToKenUtils();
        }
        getToKenUtils.getToKen(appUserId, token, new GetToKenUtils.OnTokenListener() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                // A reply advances the count and posts a tick at once, unless the screen has
                // already opened. From time 0 this gives 1, then 2, 3 and 4 at 500 ms steps, so
                // the next screen opens about 1.5 s later.
                if (time!=-1){
                    time++;
                    handler.sendEmptyMessage(1);
                }
                switch (tokenBean.getCode()) {
                    case ServerConfig.SERVER_OK://刷新Token成功
                        L.i(TAG,"刷新token成功");
                        SPUtils.put(mContext, UserConfig.TOKEN_DATA, tokenBean.getToken());
                        getBindDevice(appUserId, tokenBean.getToken());//获取绑定设备
                        break;
                    // No break: a login from another phone is logged and then falls through to the
                    // same exit as an expired session.
                    case ServerConfig.ERR_LOGIN_EXIT: //在其他手机登陆
                        L.e(TAG,"账号在其他设备登录");
                    case ServerConfig.ERR_EXPIRED: //身份信息过期
                        L.e(TAG,"身份信息过期");
                        exitUser();
                        break;
                    // Any other code goes to HttpCodeIm, and the countdown still carries on to the
                    // next screen.
                    default:
                        HttpCodeIm.getInstance().onCode(tokenBean.getCode());
                }
            }

            @Override
            public void onFailed() {
                L.e(TAG, "getToKen:网络异常");
                if (time!=-1){
                    time++;
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }

    /**
     * 退出用户
     */
    private void exitUser() {

        // Both messages are removed so the countdown cannot open the home screen on top of the
        // login screen.
        handler.removeMessages(1);
        handler.removeMessages(2);
        //退出服务断开蓝牙连接
        Intent intent = new Intent();
        intent.setAction(UserConfig.USER_EXIT_DISCONNECT);
        mContext.sendBroadcast(intent);
        SPUtils.clearUser(mContext);
        startActivity(new Intent(this, LoginActivity.class));
        DBHelper db = DBHelper.getInstance(mContext);
        SPUtils.clearDevice(mContext);
        db.deleteState();
        // This splash was registered with ExitActivityManageUtil in onCreate, so it is among the
        // activities handled by this call.
        ExitActivityManageUtil.getInstance().exitActivity();

    }

    /**
     * 获取绑定的设备信息
     */
    private void getBindDevice(int appUserId, String token) {
        DeviceUtils deviceUtils = new DeviceUtils();
        // Checked again even though the only caller runs with a non-zero id.
        if (appUserId != 0) {
            deviceUtils.getDeviceList(appUserId, token, new DeviceUtils.OnGetBindDeviceListener() {
                @Override
                public void onSuccess(GetBindDeviceListBean getBindDeviceListBean) {
                    if (getBindDeviceListBean != null) {
                        switch (getBindDeviceListBean.getCode()) {
                            case ServerConfig.SERVER_OK:
                                if (getBindDeviceListBean.getData() != null) {
                                    L.i(TAG,"获取绑定的设备信息成功");
                                    new SaveDeviceDataUtil(dbHelper).saveBindDevice(getBindDeviceListBean);
                                    // Moves the count without posting a tick, so a tick chain
                                    // already running from the token reply reaches the limit one
                                    // step sooner.
                                    time++;
                                }
                                break;
                            case ServerConfig.ERR_LOGIN_EXIT: //在其他手机登陆
                            case ServerConfig.ERR_EXPIRED: //身份信息过期
                                exitUser();
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (time!=-1){
                        time++;
                        handler.sendEmptyMessage(1);
                    }
                    L.e(TAG, "getDeviceList:网络异常");
                }
            });
        }
    }

    private void openActivity() {
        L.e(TAG,"openActivity");
        // A stored user goes to ProductConfig.CLASS_SPLASH_TO; otherwise CLASS_LOGIN_TO opens.
        if (appUserId != 0) {
            openActivity(ProductConfig.CLASS_SPLASH_TO, true);
        } else
            openActivity(ProductConfig.CLASS_LOGIN_TO, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending ticks are dropped so that leaving the splash does not later open the next
        // screen.
        handler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super.onKeyDown stops Activity from tracking the back
        // key, and its default back handling depends on that tracking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
