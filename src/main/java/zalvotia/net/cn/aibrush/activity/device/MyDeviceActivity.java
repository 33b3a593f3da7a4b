package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.UsageActivity;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.activity.device.http.UpdateDeviceUtil;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.FirmWareInfoBean;
import zalvotia.net.cn.aibrush.bean.UnBindDeviceBean;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.OtaFailedDialog;
import zalvotia.net.cn.aibrush.dialog.RebootDialog;
import zalvotia.net.cn.aibrush.dialog.SetCustomNameDialog;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.dialog.UnbindDeviceDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.MyHttpUtils;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的设备: the bound brush's name, address, icon and firmware; its head usage and mode, rename, unbind,
 * and the update of a firmware that is not the latest.
 */
public class MyDeviceActivity extends BaseActivity implements View.OnClickListener, UpdateDialog.DoUpdateListener {

    private static String TAG = MyDeviceActivity.class.getName();
    private UserWorkState state;
    private int usageTimes;
    private int userId;
    private String token;
    private AppInfo appInfo;
    private TextView tvDeviceName;
    private String firmwareUrl;
    private String firmwareVersion;
    private SyncDialog syncDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_my_device);
        setActivityTitle(R.string.me_my_device, true);
        state = (UserWorkState) getIntent().getSerializableExtra(USER_WORK_STATE);
        usageTimes = getIntent().getIntExtra(BaseFragment.USAGE_TIMES, 0);
        userId = (int) SPUtils.get(this, UserConfig.USER_ID, 0);
        token = (String) SPUtils.get(this, UserConfig.TOKEN_DATA, "");
        appInfo = dbHelper.findAppInfo();
        tvDeviceName = findViewById(R.id.tv_device_name);
        showName();
        ((TextView) findViewById(R.id.tv_device_address)).setText(state.getAddress());
        DeviceDidUtil.showImage(this, appInfo != null ? appInfo.getBindImage() : null, R.mipmap.center_scan_brush,
                findViewById(R.id.iv_device));
        String version = (String) SPUtils.get(this, "firmware_version", "");
        showFirmware(version);
        for (int id : new int[]{R.id.tv_device_usage, R.id.tv_device_mode, R.id.tv_device_rename, R.id.btn_unbind}) {
            findViewById(id).setOnClickListener(this);
        }
        if (!isLatest(version)) {
            checkFirmware(version);
        }
    }

    /**
     * False for the builds to be updated: BY02's of 2020-05-06 and BY09H1S1.0 before its 2020-10-10 build.
     * An unknown (empty) version counts as the latest.
     */
    public static boolean isLatest(String version) {
        return !version.equals(UserConfig.NEED_UPDATE_VERSION_BY02)
                && !(version.startsWith(UserConfig.NEED_UPDATE_VERSION_BY09) && !version.equals(UserConfig.NEED_UPDATE_VERSION_BY09_GOAL));
    }

    private void showFirmware(String version) {
        ((TextView) findViewById(R.id.tv_device_firmware)).setText(getString(R.string.device_firmware, version));
    }

    private void showName() {
        String productName = appInfo != null ? appInfo.getProductName() : getString(R.string.app_name);
        tvDeviceName.setText(TextUtils.isEmpty(state.getRemarkName()) ? productName : state.getRemarkName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_usage:
                openActivityForResult(UsageActivity.class, usageTimes);
                break;
            case R.id.tv_device_mode:
                openActivityForResult(SetModeActivity.class, state);
                break;
            case R.id.tv_device_rename:
                SetCustomNameDialog dialog = new SetCustomNameDialog(this, state.getRemarkName(), new SetCustomNameDialog.OnSetNameListener() {
                    @Override
                    public void ok(String name) {
                        state.setRemarkName(name);
                        dbHelper.addState(state);
                        upDeviceData();
                        showName();
                    }
                });
                dialog.show();
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.device_rename);
                break;
            case R.id.btn_unbind:
                new UnbindDeviceDialog(this, new UnbindDeviceDialog.OnUnbindListener() {
                    @Override
                    public void onUnbind() {
                        unbind();
                    }
                }).show();
                break;
        }
    }

    private void upDeviceData() {
        new DeviceUtils().postBindDevice(userId, state.getAddress(), state.getDuration(), state.getMode(),
                state.getRemarkName(), state.getCreateTime(), token, new DeviceUtils.OnBindDeviceListener() {
                    @Override
                    public void onSuccess(BindDeviceBean bean) {
                        HttpCodeIm.getInstance().onCode(bean.getCode());
                    }

                    @Override
                    public void onFailed() {
                        HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
                    }
                });
    }

    /**
     * Once the backend let the brush go, the phone forgets it and disconnects; the main screen gets no state.
     */
    private void unbind() {
        new DeviceUtils().postUnBindDevice(userId, state.getAddress(), token, new DeviceUtils.OnUnBindDeviceListener() {
            @Override
            public void onSuccess(UnBindDeviceBean bean) {
                if (bean.getCode() != ServerConfig.SERVER_OK) {
                    HttpCodeIm.getInstance().onCode(bean.getCode());
                    return;
                }
                SPUtils.clearDevice(mContext);
                dbHelper.deleteState();
                sendBroadcast(new Intent(UserConfig.USER_EXIT_DISCONNECT));
                setResultToActivity(null, 0);
                finish();
            }

            @Override
            public void onFailed() {
                HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
            }
        });
    }

    /**
     * Asks the backend for a newer firmware of the brush's model and offers it.
     */
    private void checkFirmware(String version) {
        Map<String, String> options = new HashMap<>();
        options.put("version", version);
        MyHttpUtils.getInstance().httpPost().postFirmWareInfoNew(options).enqueue(new Callback<FirmWareInfoBean>() {
            @Override
            public void onResponse(Call<FirmWareInfoBean> call, Response<FirmWareInfoBean> response) {
                FirmWareInfoBean bean = response.body();
                if (bean != null && bean.getData() != null) {
                    firmwareUrl = bean.getData().getUrl();
                    firmwareVersion = bean.getData().getVersion();
                    UpdateDialog dialog = new UpdateDialog(MyDeviceActivity.this, bean.getData().getVersion(), 0, MyDeviceActivity.this);
                    dialog.show();
                    ((TextView) dialog.findViewById(R.id.tv_dialog_tips)).setText(getString(R.string.update_firmware_new, bean.getData().getVersion()));
                }
            }

            @Override
            public void onFailure(Call<FirmWareInfoBean> call, Throwable t) {
                L.e(TAG, "getFirmware: " + t);
            }
        });
    }

    /**
     * Fetches the firmware file, then sends it to the brush; the library reports the progress.
     */
    @Override
    public void doUpdate(int type) {
        if (!isDeviceConnected()) {
            t.showShort(R.string.set_mode_connect_first);
            return;
        }
        syncDialog = new SyncDialog(this, R.string.update_firmware_progress);
        syncDialog.show();
        new UpdateDeviceUtil().getUpDateDevice(firmwareUrl, new UpdateDeviceUtil.OnUpdateDeviceListener() {
            @Override
            public void onSuccess(final ResponseBody body) {
                // The body streams from the network, so it is saved off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File file = new File(getCacheDir(), "firmware.bin");
                        BufferedSource source = null;
                        BufferedSink sink = null;
                        try {
                            try {
                                source = body.source();
                                sink = Okio.buffer(Okio.sink(file));
                                sink.writeAll(source);
                            } finally {
                                if (source != null) {
                                    source.close();
                                }
                                if (sink != null) {
                                    sink.close();
                                }
                            }
                        } catch (IOException e) {
                            // Without its file the OTA ends in error 3.
                            file.delete();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left while the file came.
                                if (isDestroyed()) {
                                    return;
                                }
                                toothbrushBinder.startOta(file.getPath());
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailed() {
                syncDialog.dismiss();
                HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
            }
        });
    }

    @Override
    public void onProgressChange(float progress) {
        syncDialog.setProgress((int) progress);
    }

    /**
     * The brush went away during the update: it failed.
     */
    @Override
    public void onStateChanged(String deviceAddress, int state) {
        super.onStateChanged(deviceAddress, state);
        if (state == 0 && syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
            new OtaFailedDialog(this, getString(R.string.update_firmware_failed), null).show();
        }
    }

    @Override
    public void onOtaSuccess() {
        syncDialog.dismiss();
        // The brush now runs the version it was sent.
        SPUtils.put(this, "firmware_version", firmwareVersion);
        showFirmware(firmwareVersion);
        new RebootDialog(this).show();
    }

    @Override
    public void onError(String deviceAddress, int code) {
        syncDialog.dismiss();
        new OtaFailedDialog(this, getString(R.string.update_firmware_error, code), null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USAGE_TIMES && data != null) {
            usageTimes = data.getIntExtra(BaseFragment.USAGE_TIMES, usageTimes);
        }
        // The usage and mode screens store what they change.
        UserWorkState stored = dbHelper.getState();
        if (stored != null) {
            state = stored;
        }
    }

    @Override
    protected void onNavigationClick() {
        setResultToActivity(state, usageTimes);
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setResultToActivity(state, usageTimes);
        super.onBackPressed();
    }
}
