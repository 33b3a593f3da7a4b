/*
 * Base for screens where the user picks a brushing mode, either to save as the default or to try
 * for a while on the connected brush. Saving a default: showSetModeDialog raises isSetDefault, and
 * the dialog's ok() either sends the parameters to the brush or, when offline, commits at once.
 * When it sends, the commit waits for a type-0 success in getResultState. A commit stores the
 * state in dbHelper, calls setDefaultSuccess, posts it to the server through DeviceUtils and, if
 * isFinish is set, returns it and finishes. Trying a mode: showDialogAndSetWorkParam sends the
 * trial parameters, getResultState starts the brush on success, and getWorkState shows the trial
 * dialog on start and restores defaultState on stop.
 */
package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.dialog.SetModeDialog;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Description 设置模式基类
 */

public abstract class BaseSetModeActivity extends BaseActivity implements SetModeDialog.OnSetModeOkClickListener, ModeTryDialog.OnStopTryListener {
    private static String TAG = BaseActivity.class.getName();
    /**
     * 设置成功后finish页面
     */
    private boolean isFinish = false;
    /**
     * Built on the first showSetModeDialog and reused after that; hideSetModeDialog sets it to
     * null, so the next show builds a new one.
     */
    private SetModeDialog setModeDialog;
    protected ModeTryDialog modeTryDialog;

    /**
     * True while a default-mode dialog is open, so that type-0 replies in getResultState are read
     * as answers to ok(). It is cleared by hideSetModeDialog or by a disabled or failed reply.
     */
    private boolean isSetDefault;
    public static final Byte[] GEARS_FIRST = new Byte[]{(byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05};
    public static final Byte[] GEARS_SECOND = new Byte[]{(byte) 0x07, (byte) 0x08, (byte) 0x09, (byte) 0x0A, (byte) 0x0B, (byte) 0x06};
    /**
     * 缓存设置的默认的用户数据
     */
    private UserWorkState cacheState;
    /**
     * 设置的默认的UserWorkState
     */
    protected UserWorkState defaultState;
    /**
     * True from a connected showDialogAndSetWorkParam until the trial stops, is refused, or the
     * brush reports charging or low power. It gates the trial branches of getResultState and
     * getWorkState.
     */
    protected boolean isTry;
    /**
     * 试用的UserWorkState
     */
    private UserWorkState tryState;

    /**
     * 默认模式设置成功后回调
     *
     * @param defaultState
     */
    protected abstract void setDefaultSuccess(UserWorkState defaultState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It is empty here, so subclasses override it to fill in their
        // own frequency and gear values.
        refreshFreqDuty();
    }

    protected void showSetModeDialog(UserWorkState userWorkState, String name, boolean isFinish) {
        showSetModeDialog(userWorkState, name);
        // Set after the dialog is shown. The two-argument overload leaves isFinish as it was, so a
        // true value stays until it is overwritten.
        this.isFinish = isFinish;

    }

    protected void showSetModeDialog(UserWorkState userWorkState, String name) {
        isSetDefault = true;
        // Only the first call passes a state and name to the constructor; the setters below
        // refresh a reused dialog, so it always shows the values of the current call.
        if (setModeDialog == null)
            setModeDialog = new SetModeDialog(this, userWorkState, name, this);
        setModeDialog.setUserWorkState(userWorkState);
        setModeDialog.setModeName(name);
        setModeDialog.show();
    }

    protected void hideSetModeDialog() {
        isSetDefault = false;
        if (setModeDialog != null) {
            setModeDialog.dismiss();
            setModeDialog = null;
        }

    }

    protected void showModeTryDialog(WorkState workState) {
        // On reuse only the text is replaced, which keeps one trial dialog on screen rather than
        // stacking new ones.
        if (modeTryDialog == null) {
            modeTryDialog = new ModeTryDialog(this, workState, this);
        } else {
            modeTryDialog.setTextContent(workState);
        }
        modeTryDialog.show();
    }

    protected void hideModeTryDialog() {
        if (modeTryDialog != null) {
            modeTryDialog.dismiss();
            modeTryDialog = null;
        }
    }

    protected void showDialogAndSetWorkParam(UserWorkState userWorkState) {
        // Stored even when offline, so that getWorkState can rebuild the trial parameters when the
        // trial-start report arrives.
        tryState = userWorkState;
        if (isDeviceConnected()) {
            isTry = true;
            isPreTry = true;
            if (isDeviceConnected()) toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(tryState));
        } else {
            // When offline, isTry stays unchanged and nothing is sent.
            t.showShort(R.string.set_mode_connect_first);
        }
    }


    /**
     * 停止使用该模式
     */
    @Override
    public void stopTry() {
        hideModeTryDialog();
        // Only a later WORK_STATE_STOP report, arriving while isTry is still true, restores
        // defaultState; this method itself only closes the dialog and sends the command.
        if (isDeviceConnected()) toothbrushBinder.changeWorkState();
    }

    @Override
    public void getResultState(int type, byte resultState) {
        super.getResultState(type, resultState);
        // Only type-0 replies are handled here; all other types go to super alone. If isTry and
        // isSetDefault are both true, one reply passes through both branches.
        if (type == 0) {
            if (isTry) {
                if (resultState == SET_SUCCESS) {
                    // On a successful trial set, the brush is asked to change work state, and its
                    // start report then opens the trial dialog in getWorkState.
                    toothbrushBinder.changeWorkState();
                } else if (resultState == SET_DISABLED) {
                    isTry = false;
                    t.showShort(getString(R.string.set_mode_not_try));
                } else if (resultState == SET_FAILED) {
                    isTry = false;
                    t.showShort(getString(R.string.home_set_failed));
                }
            }
            L.i(TAG, "getResultState:" + isSetDefault + "||state:" + resultState);
            if (isSetDefault) {
                // A 0x01 reply is committed only if ok() cached a state while connected, and only
                // once. With no cached state, it falls through and nothing changes. After a success
                // isSetDefault stays true until hideSetModeDialog.
                if (resultState == SET_SUCCESS) {
                    if (cacheState != null) {
                        defaultState = cacheState;
                        cacheState = null;
                        dbHelper.addState(defaultState);
                        setDefaultSuccess(defaultState);
                        upDeviceData(defaultState);
                        if (isFinish) {
                            // The success path passes the connection flag, unlike back and
                            // navigation, which pass -1.
                            setResultToActivity(defaultState, isDeviceConnected());
                            finish();
                        }
                        return;
                    }
                }
                if (resultState == SET_DISABLED) {
                    isSetDefault = false;
                    t.showShort(getString(R.string.set_mode_failed));
                } else if (resultState == SET_FAILED) {
                    isSetDefault = false;
                    t.showShort(getString(R.string.home_set_failed));
                }
            }
        }
    }

    @Override
    public void getWorkState(WorkState workState) {
        super.getWorkState(workState);
        if (isTry) {
            // Only these four states are handled; any other report leaves the trial running.
            switch (workState.getWorkState()) {
                case WORK_STATE_START:
                    showModeTryDialog(Config.userWorkState2WorkState(tryState));
                    break;
                case WORK_STATE_STOP:
                    //恢复到系统默认的模式
                    isTry = false;
                    hideModeTryDialog();
                    // Sends defaultState back to the brush, so the trial parameters do not outlast
                    // the trial.
                    toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(defaultState));
                    break;
                case WORK_STATE_CHARGING:
                    isTry = false;
                    t.showShort(getString(R.string.set_mode_charging_not_try));
                    break;
                case WORK_STATE_LOW_POWER:
                    isTry = false;
                    t.showShort(getString(R.string.set_mode_low_power_not_try));
                    break;
            }
        }

    }

    /**
     * Connected: the state is only cached, and the commit waits for getResultState. Offline: it
     * commits here with the same steps, except that the database write comes after the server
     * post.
     */
    @Override
    public void ok(UserWorkState userWorkState) {
        if (isDeviceConnected()) {
            cacheState = userWorkState;
            toothbrushBinder.setWorkParam(Config.userWorkState2WorkState(userWorkState));
        } else {
            defaultState = userWorkState;
            setDefaultSuccess(defaultState);
            upDeviceData(defaultState);
            dbHelper.addState(userWorkState);
            if (isFinish) {
                setResultToActivity(defaultState, isDeviceConnected());
                finish();
            }
        }

    }

    @Override
    public void cancel() {
        // Also clears isSetDefault, so later replies are no longer treated as default-mode
        // answers.
        hideSetModeDialog();
    }

    @Override
    protected void onNavigationClick() {
        // Back and navigation both hand defaultState to the caller through the int overload with
        // -1 before leaving.
        setResultToActivity(defaultState, -1);
        super.onNavigationClick();
    }

    @Override
    public void onBackPressed() {
        setResultToActivity(defaultState, -1);
        super.onBackPressed();
    }

    /**
     * @param myWorkState
     * @param mode
     * @param isEdit      是否需要修改的数据，所有数据将继承上次的数据
     * @return
     */
    protected MyWorkState createWorkState(MyWorkState myWorkState, int mode, boolean isEdit) {
        // initData copies the old fields into a new state that carries isEdit; then the mode is
        // set and the preset id is reset to 1. Example: old mode 5 with preset 3 gives preset 3
        // when the new mode is 5; old mode 2 gives preset 1.
        MyWorkState state = new MyWorkState(isEdit);
        state.initData(myWorkState);
        state.setMode(mode);
        state.setPresetId(1);
        if (mode == 5) {
            state.setPresetId(1);
            //防止异常
            if (myWorkState.getMode() == 5) {
                state.setPresetId(myWorkState.getPresetId());
            }
        }
        return state;
    }

    /**
     * 刷新当前的频率和档位
     */
    protected void refreshFreqDuty() {

    }

    private DeviceUtils mDeviceUtils;

    protected GearBean getGearBean() {
        // The default is an empty string, so a missing key returns null; callers must handle null.
        String json = (String) SPUtils.get(this, "mode_gear", "");
        if (!TextUtils.isEmpty(json)) {
            return Config.deSerialization(json);
        }
        return null;
    }

    /**
     * A null state is ignored. The user id (default 0) and the token (default "") are read from
     * preferences and posted with the state's address, duration, mode, remark name and create
     * time.
     */
    private void upDeviceData(UserWorkState userWorkState) {
        if (userWorkState == null) {
            return;
        }
        if (mDeviceUtils == null) {
            // Created on first use and kept for later posts.
            mDeviceUtils = new DeviceUtils();
        }
        int userId = (int) SPUtils.get(mContext, UserConfig.USER_ID, 0);
        String token = (String) SPUtils.get(mContext, UserConfig.TOKEN_DATA, "");
        L.e(TAG, "更新服务器绑定的设备信息" + ":appUserId=" + userId);

        mDeviceUtils.postBindDevice(userId, userWorkState.getAddress(), userWorkState.getDuration(), userWorkState.getMode(), userWorkState.getRemarkName(), userWorkState.getCreateTime(), token, new DeviceUtils.OnBindDeviceListener() {
            @Override
            public void onSuccess(BindDeviceBean bean) {
                // A null bean is dropped without passing any code on.
                if (bean != null) {
                    httpDataProcess(bean.getCode());
                }
            }

            @Override
            public void onFailed() {
                /*服务器连接错误*/
                httpDataProcess(ServerConfig.ERR_NEWORK);
                L.e(TAG, "网络异常");
            }
        });
    }

    private void httpDataProcess(int code) {
        HttpCodeIm.getInstance().onCode(code);

    }


    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed and dropped as the activity goes away; hideSetModeDialog also
        // clears isSetDefault.
        super.onDestroy();
        hideModeTryDialog();
        hideSetModeDialog();
    }
}
