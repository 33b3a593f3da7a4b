/*
 * Base screen for the toothbrush activities, built on the Bluetooth service activity. onCreate
 * sets a shared layout of toolbar, title view and content frame, and subclasses add their own
 * layout to the frame with setContentViewBase. Helper methods start other screens or return
 * results, passing data under the key constants declared here. Most service callbacks are empty
 * hooks for subclasses. A few keep state: the bound device address, whether the brush is working,
 * and the firmware version and gear settings saved through SPUtils.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.AppUtils;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.bleprofile.BleProfileServiceReadyActivity;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.HistoryData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends BleProfileServiceReadyActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * 设置模式的结果
     */
    public static final byte SET_SUCCESS = 1;
    /**
     * Companion codes to SET_SUCCESS for reporting the outcome of setting a mode.
     */
    public static final byte SET_FAILED = 2;
    public static final byte SET_DISABLED = 3;
    /**
     * Intent extra keys. A receiving screen must read with the same key the sender used:
     * openActivityForResult with an explicit request code stores the state under
     * DEFAULT_USER_WORK_STATE, while the other helpers use USER_WORK_STATE.
     */
    public static final String CONNECT_STATUS = "CONNECT_STATUS";
    public static final String IS_FROM_ME = "IS_FROM_ME";
    public static final String MANUFACTURER_INFO = "MANUFACTURER_INFO";
    public static final String IS_NEED_SYNC = "IS_NEED_SYNC";
    protected static final String PAIR_TIME_MILLIS = "PAIR_TIME_MILLIS";
    /**
     * Request codes for started screens. The two-argument openActivityForResult helpers always use
     * REQUEST_SET_MODE and REQUEST_USAGE_TIMES. REQUEST_SET_PRESET_MODE shares the value 2 with
     * the Bluetooth request checked in onActivityResult, so a cancelled result for it also reaches
     * onRequestBleCanceled.
     */
    public static final int REQUEST_SET_MODE = 1;
    public static final int REQUEST_SET_PRESET_MODE = 2;
    public static final int REQUEST_SET_CUSTOM_MODE = 3;
    public static final int REQUEST_USAGE_TIMES = 4;
    public static final String USER_WORK_DATA = "USER_WORK_DATA";
    public static final String USER_WORK_STATE = "USER_WORK_STATE";
    public static final String DEFAULT_USER_WORK_STATE = "DEFAULT_USER_WORK_STATE";
    /**
     * Work-state values; getWorkState compares only against WORK_STATE_START.
     */
    public static final byte WORK_STATE_INIT = 0;
    public static final byte WORK_STATE_START = 1;
    public static final byte WORK_STATE_STOP = 2;
    public static final byte WORK_STATE_LOW_POWER = 3;
    public static final byte WORK_STATE_CHARGING = 4;
    public static final byte AUTHORIZED = 3;


    private static final String TAG = BaseActivity.class.getSimpleName();
    public static final byte USER_AUTH = 1; //的authState接收服务返回的认证值
    public static final byte TO_AUTH = 2; //的authState接收服务返回的认证值

    protected Toolbar toolbar;
    protected TextView tvTitle;
    protected Context mContext;
    protected DBHelper dbHelper;
    protected FrameLayout flContent;
    protected T t;
    /**
     * Set from the service binder in onServiceBinded; null until then.
     */
    protected String mAddress;
    /**
     * True only while the last reported work state equals WORK_STATE_START.
     */
    protected boolean mWorking = false;
    /**
     * Static, so a single value is shared by every activity instance.
     */
    protected static boolean isPreTry = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The base layout must be set before initToolbar, which looks up views inside it.
        setContentView(R.layout.activity_base);
        initToolbar();
        mContext = this;
        dbHelper = DBHelper.getInstance(getApplicationContext());
        t = T.getInstance();

        // On devices for which AppUtils.isOPPO returns true, from Lollipop on, the status bar is
        // painted black. setStatusBarColor only takes effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.isOPPO()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * 前往设置界面
     *
     * @param requestCode 返回值
     */
    protected void goToSettings(int requestCode) {
        // Opens this app's system details page; the request code comes back in onActivityResult
        // when the user returns.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转页面
     *
     * @param clazz 要跳转到的Activity
     */
    protected void openActivity(Class<?> clazz, boolean isFinish) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        startActivity(intent);
        // When isFinish is true, the current screen closes after the new one starts.
        if (isFinish)
            finish();
    }

    /**
     * 跳转页面
     *
     * @param clazz 要跳转到的Activity
     */
    protected void openActivity(Class<?> clazz, long pairTimeMillis, AppInfo appInfo) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        intent.putExtra(PAIR_TIME_MILLIS, pairTimeMillis);
        intent.putExtra(MANUFACTURER_INFO, appInfo);
        startActivity(intent);
        // This variant always finishes the current screen, after passing the pairing time and
        // manufacturer info to the next one.
        finish();
    }

    /**
     * 跳转页面
     *
     * @param clazz 要跳转到的Activity
     */
    protected void openActivity(Class<?> clazz, boolean isFinish, boolean isNeedSync) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        intent.putExtra(IS_NEED_SYNC, isNeedSync);
        startActivity(intent);
        if (isFinish)
            finish();
    }

    /**
     * 跳转页面并且含有返回值
     *
     * @param clazz            跳转的页面
     * @param userWorkState 工作相关数据
     */
    protected void openActivityForResult(Class<?> clazz, UserWorkState userWorkState, int requestCode) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        intent.putExtra(DEFAULT_USER_WORK_STATE, userWorkState);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面并且含有返回值
     *
     * @param clazz     跳转的页面
     * @param workState 工作状态
     * @param time      使用时长
     */
    protected void openActivityForResult(Class<?> clazz, UserWorkState workState,
                                         int time, int requestCode) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        intent.putExtra(USER_WORK_STATE, workState);
        // Usage time is passed under BaseFragment's USAGE_TIMES key, the same key
        // setResultToActivity uses for its reply.
        intent.putExtra(BaseFragment.USAGE_TIMES, time);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 返回值
     *
     * @param workState 工作数据
     * @param usageTime 使用时长
     */
    protected void setResultToActivity(UserWorkState workState, int usageTime) {
        // Only sets the result; it reaches the caller's onActivityResult once this activity
        // finishes.
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.putExtra(USER_WORK_STATE, workState);
        intent.putExtra(BaseFragment.USAGE_TIMES, usageTime);
        this.setResult(RESULT_OK, intent);
    }

    /**
     * 返回值
     *
     * @param workState     工作数据
     * @param connectStatus 连接状态
     */
    protected void setResultToActivity(UserWorkState workState, boolean connectStatus) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.putExtra(USER_WORK_STATE, workState);
        intent.putExtra(CONNECT_STATUS, connectStatus);
        this.setResult(RESULT_OK, intent);
    }

    /**
     * 跳转页面并且含有返回值
     *
     * @param clazz        跳转的页面
     * @param userWorkState 工作相关数据
     */
    protected void openActivityForResult(Class<?> clazz, UserWorkState userWorkState) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        intent.putExtra(USER_WORK_STATE, userWorkState);
        startActivityForResult(intent, REQUEST_SET_MODE);
    }

    /**
     * 跳转页面并且含有返回值
     *
     * @param clazz 跳转的页面
     */
    protected void openActivityForResult(Class<?> clazz, int usageTime) {
        Intent intent = new Intent(); //this是context，xxxActivity.class是目的地
        intent.setClass(BaseActivity.this, clazz);
        intent.putExtra(BaseFragment.USAGE_TIMES, usageTime);
        startActivityForResult(intent, REQUEST_USAGE_TIMES);
    }

    /**
     * 初始化ToolBar
     */
    protected void initToolbar() {
        tvTitle = findViewById(R.id.tv_title);
        // The selected state lets a marquee-ellipsized TextView scroll. tvTitle is not
        // null-checked, so every layout used here must contain tv_title.
        tvTitle.setSelected(true);
        toolbar = findViewById(R.id.toolbar);
        flContent = findViewById(R.id.fl_content);
        if (toolbar != null) {
            // Clearing the toolbar's own title leaves tvTitle as the only visible title.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
    }

    /**
     * The back arrow is added only when showNavigation is true. Its click goes to
     * onNavigationClick, which subclasses can override instead of the default finish.
     */
    protected void setActivityTitle(int rs, boolean showNavigation) {
        tvTitle.setText(rs);
        if (showNavigation) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNavigationClick();
                }
            });
        }
    }

    protected void setActivityTitle(String text, boolean showNavigation) {
        tvTitle.setText(text);
        if (showNavigation) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNavigationClick();
                }
            });
        }
    }


    protected void onNavigationClick() {
        finish();
    }


    /**
     * Inflating with a null parent drops the layout_ attributes of the inflated root, so the
     * frame's defaults apply. Each call adds another child to flContent rather than replacing the
     * current one.
     */
    public void setContentViewBase(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        if (null == inflater) {
            return;
        }
        View v = inflater.inflate(layoutId, null);
        flContent.addView(v);
    }


    @Override
    protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
        // Keeps the bound device's address for subclasses.
        mAddress = binder.getDeviceAddress();
        L.e(TAG, "BaseActivity binder: " + binder.toString());
    }

    @Override
    protected void onServiceUnbinded() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * The empty implementations let subclasses override only the service callbacks they need.
     */
    @Override
    public void onResultChange(int resultType, int isSuccess, String msg) {

    }

    @Override
    public void getHistoryCount(int count) {

    }

    @Override
    public void getWorkData(WorkData workData) {

    }

    @Override
    public void getBatteryState(BatteryState batteryState) {

    }


    @Override
    public void getAuthState(byte authState) {
    }

    @Override
    public void getHistoryData(HistoryData historyData) {

    }

    @Override
    public void getWorkState(WorkState workState) {
        // Stop, low power, charging and any other value all count as not working.
        mWorking = workState.getWorkState() == WORK_STATE_START;
        L.i("当前状态:" + mWorking);
    }


    @Override
    public void getResultState(int type, byte resultState) {

    }

    @Override
    protected void getVersion(String version) {
        // Empty versions are ignored, so a stored version is never overwritten with nothing.
        if (TextUtils.isEmpty(version))
            return;
        SPUtils.put(this, "firmware_version", version);
    }


    /**
     * Called when the Bluetooth request comes back cancelled; it does nothing by default.
     */
    protected void onRequestBleCanceled() {

    }

    @Override
    protected void getDevice(BrushDevice toothbrushDevice) {

    }

    @Override
    public void onProgressChange(float progress) {

    }

    @Override
    public void onOtaSuccess() {

    }

    @Override
    public void onStateChanged(String deviceAddress, int state) {
        super.onStateChanged(deviceAddress, state);
    }

    @Override
    public void startConnectService(String bleMacAddress) {
        // Reporting the connecting state at once lets subclass overrides of onStateChanged update
        // before the service reports anything itself.
        super.startConnectService(bleMacAddress);
        // 4: 连接中
        onStateChanged(bleMacAddress, 4);
    }

    @Override
    protected void onBleStateChanged(int state) {
        super.onBleStateChanged(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only codes 2 and 54 with RESULT_CANCELED are acted on here; every other result is left
        // to super and to subclasses.
        super.onActivityResult(requestCode, resultCode, data);
        // 2: 请求打开蓝牙, 54: 请求打开定位
        if (requestCode == 2) {
            if (resultCode == RESULT_CANCELED) {
                onRequestBleCanceled();
            }
        } else if (requestCode == 54) {
            if (resultCode == RESULT_CANCELED) {
                // A cancelled location request is forwarded as state 54, so subclasses handle it
                // in onBleStateChanged.
                onBleStateChanged(54);
            }
        }
    }

    @Override
    protected void getGears(GearBean gearBean) {
        // Null gears are skipped; otherwise the serialized form is saved under "mode_gear".
        if (gearBean != null) {
            SPUtils.put(this, "mode_gear", Config.serialize(gearBean));
            L.i(TAG, "getGears:" + Config.serialize(gearBean));
        }
    }

    @Override
    public void onError(String deviceAddress, int code) {

    }
}
