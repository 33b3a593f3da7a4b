/*
 * Scans for nearby toothbrushes over Bluetooth LE, lists them, and connects and pairs with the one
 * the user taps. onCreate checks the location permission and the location service before scan(),
 * and scan() then checks Bluetooth. startScanBle scans for SCAN_DURATION, after which
 * stopScanRunnable shows the results. Each getDevice result is filtered by signal strength, added
 * to deviceList, sent off for app info and sorted. A tap saves the device's DID and app info,
 * shows a loading dialog and connects; onStateChanged requests pairing once connected, and
 * getAuthState opens QueryActivity; a disconnect resets the list and shows the failed view with a
 * rescan button.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.AppCustomizeUtil;
import zalvotia.net.cn.aibrush.adapter.BrushDeviceComparator;
import zalvotia.net.cn.aibrush.adapter.ScanRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.AppInfoBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.LoadingDialog;
import zalvotia.net.cn.aibrush.dialog.PermissionsRequestDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.AnimUtils;
import zalvotia.net.cn.aibrush.utils.AppStart;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.DownloadImageTarget;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.aibrush.utils.ScanBleUtils;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫描的页面
 */
public class ScanActivity extends BaseActivity implements ScanRecyclerAdapter.OnItemClickListener, EasyPermissions.PermissionCallbacks, BaseDialog.OnSettingListener {

    /**
     * Used for the permission request and also for the trip to app settings in goToSettings, so
     * onActivityResult re-checks the permission when this code comes back.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x036;
    private static final String TAG = "ScanActivity";
    private String[] LOCATION_PERMISSION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    @BindView(R.id.rv_devices)
    RecyclerView rvDevices;
    @BindView(R.id.tv_rescan)
    TextView tvRescan;
    @BindView(R.id.ll_scan_tips)
    LinearLayout llScanTips;
    @BindView(R.id.iv_rescan)
    ImageView ivRescan;
    @BindView(R.id.vs_failed)
    ViewStub vsFailed;
    @BindView(R.id.vs_scan_tips)
    ViewStub vsScanTips;
    @BindView(R.id.rl_scan_devices)
    RelativeLayout rlScanDevices;
    private Menu menu;
    private List<BrushDevice> deviceList;
    private ScanRecyclerAdapter adapter;
    private MyItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;
    private Handler handler;
    /**
     * 10 000 ms, the delay startScanBle gives stopScanRunnable before the scan stops and the
     * results are shown.
     */
    private static final int SCAN_DURATION = 10 * 1000;
    private ImageView ivConnectScanBrush;
    private LinearLayout llScanFailed;
    /**
     * Mirrors deviceList.size() for the result text in tvRescan; clearInfo puts it back to 0.
     */
    private int count = 0;
    private RelativeLayout rlScanTips;
    private Animation rotateAnim, tranAnim;
    /**
     * Taken when the connection comes up, sent with requestPair and passed on to QueryActivity, so
     * both use the same timestamp.
     */
    private long pairTimeMills;
    /**
     * Posted on handler by startScanBle; onDestroy removes it so it cannot run on a destroyed
     * screen.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
            showDeviceList();
        }
    };
    /**
     * App info of the tapped device, set by getAppInfoData and passed to QueryActivity; null when
     * the device has none.
     */
    private AppInfo mAppInfo;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        initData();
        initAnim();
        initViews();
        // Checks run in order: location permission, then location service, then Bluetooth inside
        // scan(). If the location service is off, the dialog opens with mType 2, so toSettings
        // goes to the location settings.
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSION)) {
            if (ScanBleUtils.isLocServiceEnable(mContext)) {
                scan();
            } else {
                if (mDialog == null) {
                    mDialog = new PermissionsRequestDialog(this, getString(R.string.open_location, getString(R.string.app_name)), this);
                }
                if (!mDialog.isShowing()) {
                    mType = 2;
                    mDialog.show();
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_location, getString(R.string.app_name)), REQUEST_PERMISSION_CODE, LOCATION_PERMISSION);
        }
    }

    /**
     * If Bluetooth is off, the base class dialog is shown instead; a later STATE_ON in
     * onBleStateChanged starts the scan, and onRequestBleCanceled closes the screen.
     */
    private void scan() {
        if (isBLEEnabled()) {
            startScanBle();
        } else {
            showBLEDialog();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (perms.contains(LOCATION_PERMISSION[0])) {
                scan();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial can only be undone in app settings, so the dialog opens with mType 1.
        // A plain denial of the location permission shows a toast and closes the screen, because
        // scanning needs it.
        if (EasyPermissions.permissionPermanentlyDenied(this, LOCATION_PERMISSION[0])) {
            if (mDialog == null) {
                mDialog = new PermissionsRequestDialog(this,getString(R.string.request_permission_location, getString(R.string.app_name)), this);
            }
            if (!mDialog.isShowing()) {
                mType = 1;
                mDialog.show();
            }
        } else {
            if (requestCode == REQUEST_PERMISSION_CODE) {
                if (perms.contains(LOCATION_PERMISSION[0])) {
                    t.showShort(getString(R.string.refuse_permission_location, getString(R.string.app_name)));
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // A NoClassDefFoundError from EasyPermissions is logged instead of crashing the
            // activity.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ScanActivity.this);
        } catch (NoClassDefFoundError e) {
            L.e(TAG, e.toString());
            e.printStackTrace();
        }

    }

    private PermissionsRequestDialog mDialog;
    /**
     * 1 means the permission was permanently denied and 2 means the location service is off;
     * toSettings uses it to pick the settings screen.
     */
    private int mType;

    @Override
    public void toSettings() {
        if (mType == 1) {
            goToSettings(REQUEST_PERMISSION_CODE);
        } else if (mType == 2) {
            // 0x037 comes back through onActivityResult, which calls scan() without checking
            // whether the location service was turned on.
            AppStart.startLocationActivity(this, getPackageName(), 0x037);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from app settings: the permission is checked again, and the screen closes if it is
        // still missing.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (!EasyPermissions.hasPermissions(this, LOCATION_PERMISSION)) {
                t.showShort(getString(R.string.refuse_permission_location, getString(R.string.app_name)));
                finish();
            } else {
                scan();
            }
        } else if (requestCode == 0x037) {
            scan();
        }
    }

    @Override
    public void cancel() {
        t.showShort(getString(R.string.refuse_permission_location, getString(R.string.app_name)));
        finish();
    }

    /**
     * Must run before initViews, which attaches the adapter and layout manager made here. The
     * adapter shares deviceList, so devices added in getAppInfoDataList are the ones it shows.
     */
    private void initData() {
        deviceList = new ArrayList<>();
        handler = new Handler();
        itemDecoration = new MyItemDecoration(this, 0, R.drawable.set_mode_divider_line);
        adapter = new ScanRecyclerAdapter(this, deviceList, this);
        layoutManager = new LinearLayoutManager(this);
    }

    private void initAnim() {
        // rotateAnim spins the rescan icon during a scan, and tranAnim moves the brush picture;
        // the linear interpolator keeps both at a steady speed.
        rotateAnim = AnimUtils.getRotateAnim(-1, 2000);
        tranAnim = AnimUtils.getTranAnim();
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);
        tranAnim.setInterpolator(lir);
    }

    private void initViews() {
        // The layout is set before ButterKnife.bind, so the bound views exist when the fields are
        // filled.
        setContentViewBase(R.layout.activity_scan);
        ButterKnife.bind(this);
        setActivityTitle(R.string.scan_title, true);
        rvDevices.setAdapter(adapter);
        rvDevices.setLayoutManager(layoutManager);
        rvDevices.addItemDecoration(itemDecoration);
        rvDevices.setItemAnimator(new DefaultItemAnimator());
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.string.scan_connecting);
        }
        loadingDialog.show();
    }

    /**
     * Setting the field to null makes the next showLoadingDialog build a new dialog.
     */
    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Shows the scanning tips, hides the device list, starts the animations and the scan, and
     * posts stopScanRunnable to end it after SCAN_DURATION.
     */
    private void startScanBle() {
        setActivityTitle(R.string.scan_title, true);
        llScanTips.setVisibility(View.VISIBLE);
        rlScanDevices.setVisibility(View.GONE);
        showScanView();
        startScan();
        handler.postDelayed(stopScanRunnable, SCAN_DURATION);
    }

    /**
     * Runs when the scan time is over. With no devices, the failed view appears with showError
     * false, so its default icon and title stay. Otherwise the list, the rescan menu item and the
     * bind title appear.
     */
    public void showDeviceList() {
        if (deviceList.size() == 0) {
            llScanTips.setVisibility(View.VISIBLE);
            rlScanDevices.setVisibility(View.GONE);
            showFailedView(false);
        } else {
            llScanTips.setVisibility(View.GONE);
            rlScanDevices.setVisibility(View.VISIBLE);
            hideScanView();
            showMenu(true);
            setActivityTitle(R.string.bind_title, true);
            adapter.notifyItemRangeChanged(0, deviceList.size());
        }
    }

    @Override
    protected void onBleStateChanged(int state) {
        super.onBleStateChanged(state);
        switch (state) {
            // Bluetooth turned on, for example after the request from scan(), starts a new scan;
            // Bluetooth turned off closes the screen.
            case BluetoothAdapter.STATE_ON:
                startScanBle();
                break;
            case BluetoothAdapter.STATE_OFF:
                bleDisabled();
                break;
        }
    }

    private void bleDisabled() {
        finish();
        t.showShort(R.string.ble_disabled);
    }

    @Override
    protected void onRequestBleCanceled() {
        bleDisabled();
    }

    @Override
    protected void getDevice(final BrushDevice brushDevice) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Weak signals are dropped: an RSSI of -75 is skipped, and -65 is kept.
                if (brushDevice.getRssi() < -70) {
                    return;
                }
                // Repeated results for a device already in the list are skipped. A new device's
                // picture is downloaded ahead through Glide before getAppInfoDataList adds the
                // device.
                if (!deviceList.contains(brushDevice)) {
                    Glide.with(InitApplication.getInstance()).load(DeviceDidUtil.getScanDeviceImg(brushDevice)).downloadOnly(new DownloadImageTarget());
                    getAppInfoDataList(brushDevice);
                }
                // Runs for repeats too. The sort is not followed by an adapter notification;
                // showDeviceList refreshes the list later.
                count = deviceList.size();
                setScanResult(count);
                Collections.sort(deviceList, new BrushDeviceComparator());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(stopScanRunnable);
        stopScan();
        deviceList.clear();
        hideLoadingDialog();
    }

    @Override
    public void onItemClick(BrushDevice device) {
        getAppInfoData(device);
        showLoadingDialog();
        if (!isPause) {
            startConnectService(device.getAddress());

        }
    }

    private void getAppInfoData(BrushDevice device) {
        // The DID is saved even when the device has no app info. In that case mAppInfo stays
        // empty, so no earlier device's info goes on with this one.
        mAppInfo = null;
        SPUtils.put(this, UserConfig.DEVICE_DID, device.getDid());
        if (device.getAppInfo() != null) {
            // getAppInfo holds the JSON of the server reply, stored by getAppInfoDataList; it is
            // parsed back, saved to the database, and the manufacturer resources are downloaded.
            AppInfoBean appInfoBean = new Gson().fromJson(device.getAppInfo(), AppInfoBean.class);
            if (appInfoBean != null && appInfoBean.getData() != null) {
                mAppInfo = appInfoBean.getData();
                DBHelper.getInstance(mContext).addAppInfo(mAppInfo);
                AppCustomizeUtil.downLoadManufacturerRes(mAppInfo);
            }
        }
    }

    /**
     * The device joins deviceList at once. App info is asked for only when a user id other than 0
     * and a non-empty token are saved. The reply comes later and is kept only when its code is
     * SERVER_OK; if the user taps before that, getAppInfoData finds no info.
     */
    private void getAppInfoDataList(final BrushDevice device) {
        int userId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        int did = device.getDid();
        deviceList.add(device);
        if (userId != 0 && token != null && !token.equals("")){
            AppCustomizeUtil.getAppInfo(userId, token, did, InitApplication.getInstance().getPackageName(), new AppCustomizeUtil.OnAppInfoListener() {
                @Override
                public void onSuccess(AppInfoBean appInfoBean) {
                    if (appInfoBean.getCode() == ServerConfig.SERVER_OK) {
                        device.setAppInfo(new Gson().toJson(appInfoBean));
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept for showMenu. onPrepareOptionsMenu hides the rescan item each time the
        // menu is prepared.
        getMenuInflater().inflate(R.menu.scan_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showMenu(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_rescan) {
            rescan();
        }
        return true;
    }

    /**
     * Item 0 is taken to be the rescan entry of scan_menu.
     */
    private void showMenu(boolean visible) {
        menu.getItem(0).setVisible(visible);
    }

    /**
     * Resets the count, hides rescan and empties the shared list, with a full adapter refresh so
     * no stale rows stay.
     */
    private void clearInfo() {
        count = 0;
        showMenu(false);
        deviceList.clear();
        adapter.notifyDataSetChanged();
    }

    private void rescan() {
        clearInfo();
        startScanBle();
    }

    @Override
    public void onStateChanged(String deviceAddress, int state) {
        super.onStateChanged(deviceAddress, state);
        switch (state) {
            case 0: // disconnected
                connectFailed();
                hideLoadingDialog();
                break;
            case 3: // connected
                pairTimeMills = System.currentTimeMillis();
                toothbrushBinder.requestPair(pairTimeMills);
                break;
        }
    }

    @Override
    public void getAuthState(byte authState) {
        super.getAuthState(authState);
        switch (authState) {
            case TO_AUTH: // the pair request went through: the user is to confirm on the brush
                hideLoadingDialog();
                openActivity(QueryActivity.class, pairTimeMills, mAppInfo);
                break;
        }
    }

    private void connectFailed() {
        // Clears the found devices, so a rescan starts from an empty list, and shows the error
        // version of the failed view.
        clearInfo();
        setActivityTitle(R.string.scan_connect_failed, true);
        llScanTips.setVisibility(View.VISIBLE);
        rlScanDevices.setVisibility(View.GONE);
        showFailedView(true);
    }

    /**
     * The ViewStub is inflated only the first time; later calls just make it visible. showError
     * true swaps in the failure icon and title. The rescan icon becomes clickable and stops its
     * loading animation through hideScanView.
     */
    private void showFailedView(boolean showError) {
        if (llScanFailed == null) {
            llScanFailed = (LinearLayout) vsFailed.inflate();
        } else {
            vsFailed.setVisibility(View.VISIBLE);
        }
        ImageView ivIcon = llScanFailed.findViewById(R.id.iv_failed_icon);
        TextView tvTitle = llScanFailed.findViewById(R.id.tv_failed_title);
        if (showError) {
            ivIcon.setImageResource(R.mipmap.center_lost_ic);
            tvTitle.setText(R.string.scan_connect_failed);
        }
        ivRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rescan();
            }
        });
        ivRescan.setImageResource(R.mipmap.ic_refresh);
        tvRescan.setText(R.string.scan_to_rescan);
        hideScanView();
    }

    private void hideFailedView() {
        if (llScanFailed != null) {
            vsFailed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the tips stub only once, starts both animations, turns off rescan clicks while
     * scanning, and shows the current count.
     */
    private void showScanView() {
        if (rlScanTips == null) {
            rlScanTips = (RelativeLayout) vsScanTips.inflate();
        } else {
            vsScanTips.setVisibility(View.VISIBLE);
        }
        ivConnectScanBrush = rlScanTips.findViewById(R.id.iv_connect_scan_brush);
        if (tranAnim != null) {
            ivConnectScanBrush.startAnimation(tranAnim);
        }
        if (rotateAnim != null) {
            ivRescan.startAnimation(rotateAnim);
        }
        ivRescan.setOnClickListener(null);
        ivRescan.setImageResource(R.mipmap.ic_loading);
        setScanResult(count);
        hideFailedView();
    }

    /**
     * Relies on showScanView having run, because ivConnectScanBrush is only assigned there.
     */
    private void hideScanView() {
        if (rlScanTips != null) {
            vsScanTips.setVisibility(View.INVISIBLE);
        }
        ivConnectScanBrush.clearAnimation();
        ivRescan.clearAnimation();
    }

    private void setScanResult(int count) {
        tvRescan.setText(getString(R.string.scan_result, count));
    }
    /**
     * Kept by onResume and onPause; onItemClick connects only while this is false.
     */
    private boolean isPause = false;
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }
}
