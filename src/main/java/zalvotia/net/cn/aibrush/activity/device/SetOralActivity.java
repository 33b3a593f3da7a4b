/*
 * Walks the user through four pages in one container (tooth color, gum bleeding, bad breath, then
 * the brushing mode), then posts a device-binding request and saves the resulting work state.
 * Fragments report progress through next() and back(), and the type field records the visible page
 * so back presses and the Skip menu act on it. When the toothbrush service connects, a work state
 * is queried if none was loaded from the database, and the gear is queried in either case. Saving
 * shows a loading dialog and sends the bind request. On a reply or a failure it writes flags to
 * preferences, opens MainActivity and adds the state to dbHelper.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.http.DeviceUtils;
import zalvotia.net.cn.aibrush.activity.device.oral.BadBreathFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.GumFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.SetModeFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.ToothColorFragment;
import zalvotia.net.cn.aibrush.activity.device.oral.base.BaseFragment;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.BindDeviceBean;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dialog.LoadingIosDialog;
import zalvotia.net.cn.aibrush.dialog.ModeTryDialog;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.aibrush.listener.HttpCodeIm;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushService;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;

public class SetOralActivity extends BaseSetModeActivity implements BaseFragment.OnChangeFragmentListener, ModeTryDialog.OnStopTryListener {
    /**
     * Page identifiers in wizard order: TOOTH_COLOR 0 is the first page, then GUM_BLEEDING 1,
     * BAD_BREATH 2 and SET_MODE 3; fragments pass these to next() and back().
     */
    public static final int GUM_BLEEDING = 1;
    public static final int BAD_BREATH = 2;
    public static final int SET_MODE = 3;
    public static final int TOOTH_COLOR = 0;
    private static final String TAG = "SetOralActivity";
    private Context mContext;
    private OralStatus oralStatus;
    /**
     * Visible page, updated by setType on every switch; onBackPressed reads it to pick the
     * previous page.
     */
    private int type = TOOTH_COLOR;
    private FragmentManager fm;
    /**
     * Fragment now in the container; the switch methods compare against it, so asking for the page
     * already shown changes nothing.
     */
    private Fragment currentFragment;
    private ToothColorFragment toothColorFragment;
    private GumFragment gumFragment;
    private BadBreathFragment badBreathFragment;
    private SetModeFragment setModeFragment;
    private AppInfo info;

    /**
     * Empty, so this callback has no effect in this activity.
     */
    @Override
    protected void setDefaultSuccess(UserWorkState userWorkState) {

    }


    public OralStatus getOralStatus() {
        return oralStatus;
    }

    public void setOralStatus(OralStatus oralStatus) {
        this.oralStatus = oralStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_oral);
        mContext = this;
        // Held through a weak reference, so the manager's entry does not keep this activity from
        // being garbage collected.
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        setActivityTitle(R.string.oral_title, false);
        // Order matters: initData builds the dialog with mContext set above, and setFrag needs the
        // fragments created by initFragments.
        initData();
        initFragments();
        setFrag();


    }

    /**
     * True only when launched with IS_FROM_ME set to true; Skip then saves without requesting a
     * sync.
     */
    private boolean isFromMe = false;

    private void initData() {
        Intent intent = getIntent();
        // Only with this extra is the stored state loaded from dbHelper and its address adopted;
        // otherwise defaultState stays null until the service query fills it.
        if (intent.hasExtra(IS_FROM_ME)) {
            isFromMe = intent.getBooleanExtra(IS_FROM_ME, false);
            defaultState = dbHelper.getState();
            if (defaultState != null) {
                mAddress = defaultState.getAddress();
            }
        }
        if (intent.hasExtra(PAIR_TIME_MILLIS)) {
            // Falls back to -1 when the extra is present but not a long; without the extra the
            // field keeps 0.
            pairTimeMills = intent.getLongExtra(PAIR_TIME_MILLIS, -1);
        }
        initDialog();
    }

    private void initFragments() {
        fm = getSupportFragmentManager();
        toothColorFragment = new ToothColorFragment();
        gumFragment = new GumFragment();
        badBreathFragment = new BadBreathFragment();
        setModeFragment = new SetModeFragment();
        oralStatus = new OralStatus(0, 0, 0);
    }

    private void setFrag() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The first page is added without hiding anything, and currentFragment is set so later
        // switches know which fragment to hide.
        ft.add(R.id.ll_oral_status_content, toothColorFragment);
        ft.commit();
        currentFragment = toothColorFragment;
    }


    @Override
    protected void onServiceBinded(ToothbrushService.ToothbrushBinder binder) {
        super.onServiceBinded(binder);
        // With no stored state, the work state is fetched first, and getWorkState turns the reply
        // into defaultState before asking for the gear; otherwise the gear is requested at once.
        if (defaultState == null) {
            isQueryWorkState = true;
            binder.queryWorkState();
        } else {
            binder.queryGear();
        }
    }


    /**
     * Moves forward with a slide animation. A page is added on its first visit and only shown
     * later, so each fragment is added once and stays alive while hidden. setType runs even when
     * the page is unchanged, which resets the title.
     */
    public void nextFragment(Fragment currentFrag, Fragment nextFragment) {
        setType(nextFragment);
        if (currentFragment != nextFragment) {
            currentFragment = nextFragment;
            //设置切换动画效果
            FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(R.anim.slide_right_in,
                    R.anim.slide_left_out);
            if (!nextFragment.isAdded()) {
                //第一个参数是Activity中的容器id
                ft.hide(currentFrag).add(R.id.ll_oral_status_content,
                        nextFragment).commit();
            } else {
                ft.hide(currentFrag).show(nextFragment).commit();
            }

        }
    }

    /**
     * Same as nextFragment but with the reverse slide animations, used when returning to an
     * earlier page.
     */
    public void backFragment(Fragment currentFrag, Fragment nextFragment) {
        setType(nextFragment);
        if (currentFragment != nextFragment) {
            currentFragment = nextFragment;
            //设置切换动画效果
            FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(R.anim.slide_left_in,
                    R.anim.slide_right_out);
            if (!nextFragment.isAdded()) {
                //第一个参数是Activity中的容器id
                ft.hide(currentFrag).add(R.id.ll_oral_status_content,
                        nextFragment).commit();
            } else {
                ft.hide(currentFrag).show(nextFragment).commit();
            }

        }

    }

    /**
     * Resets the title first, so leaving the mode page restores the oral title; only
     * SetModeFragment gets set_mode. A fragment of any other class leaves type unchanged.
     */
    private void setType(Fragment nextFragment) {
        setActivityTitle(R.string.oral_title, false);
        if (nextFragment instanceof ToothColorFragment) {
            type = TOOTH_COLOR;
        } else if (nextFragment instanceof GumFragment) {
            type = GUM_BLEEDING;
        } else if (nextFragment instanceof BadBreathFragment) {
            type = BAD_BREATH;
        } else if (nextFragment instanceof SetModeFragment) {
            type = SET_MODE;
            setActivityTitle(R.string.set_mode, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.oral_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so any selection is reported as handled.
        switch (item.getItemId()) {

            case R.id.menu_skip:
                // Saves the current defaultState and requests a sync only when isFromMe is false;
                // if defaultState is still null, saveState does nothing.
                saveState(defaultState, !isFromMe);
                break;

        }
        return true;
    }


    @Override
    public void back(int type, UserWorkState userWorkState) {
        switch (type) {
            case GUM_BLEEDING:
                backFragment(gumFragment, toothColorFragment);
                break;
            case BAD_BREATH:
                backFragment(badBreathFragment, gumFragment);
                break;
            case SET_MODE:
                showDialogAndSetWorkParam(userWorkState);
                break;
        }
    }

    @Override
    public void next(int type, UserWorkState userWorkState) {
        switch (type) {
            case TOOTH_COLOR:
                nextFragment(toothColorFragment, gumFragment);
                break;
            case GUM_BLEEDING:
                nextFragment(gumFragment, badBreathFragment);
                break;
            case BAD_BREATH:
                nextFragment(badBreathFragment, setModeFragment);
                break;
            case SET_MODE:
                saveState(userWorkState, true);
                break;
        }
    }

    /**
     * Null until it is loaded from dbHelper or built from the queried work state.
     */
    @Override
    public UserWorkState getUserWorkState() {
        return defaultState;
    }

    /**
     * Read from PAIR_TIME_MILLIS and written to preferences as pair_time_mills when the state is
     * saved.
     */
    private long pairTimeMills;


    /**
     * A null state is dropped: no request, no dialog and no navigation.
     */
    private void saveState(UserWorkState state, boolean needSync) {
        if (state != null) {
            bindDevice(state, needSync);
        }
    }

    /**
     * Overwrites the state's address with mAddress before storing it. Preferences get the sync
     * flag, bound address and pair time, then MainActivity is opened, and only after that is the
     * state added to dbHelper.
     */
    private void saveStateData(UserWorkState state, boolean needSync) {
        state.setAddress(mAddress);
        SPUtils.put(SetOralActivity.this, "IS_NEED_SYNC", needSync);
        SPUtils.put(SetOralActivity.this, "bind_address", mAddress);
        SPUtils.put(SetOralActivity.this, "pair_time_mills", pairTimeMills);
        openActivity(MainActivity.class, true, needSync);
        dbHelper.addState(state);
    }

    private LoadingIosDialog mLoadingIosDialog;
    private DeviceUtils mDeviceUtils;

    /**
     * Created once. bindDevice shows it before the request and dismisses it in both callbacks.
     */
    private void initDialog() {
        if (mLoadingIosDialog == null) {
            mLoadingIosDialog = new LoadingIosDialog(mContext);
        }
    }

    /**
     * 绑定设备
     *
     * @param state
     */
    private void bindDevice(final UserWorkState state, boolean needSync) {
        // Created on first use and reused by later calls.
        if (mDeviceUtils == null) {
            mDeviceUtils = new DeviceUtils();
        }
        if (mLoadingIosDialog != null) {
            mLoadingIosDialog.show();
        }
        // The stored id defaults to 0 when no user is saved; in that case no request is sent,
        // saveStateData is not reached and the loading dialog goes again.
        int currentId = (int) SPUtils.get(SetOralActivity.this, UserConfig.USER_ID, 0);
        String token = (String) SPUtils.get(SetOralActivity.this, UserConfig.TOKEN_DATA, "");
        String address = state.getAddress();
        int duration = state.getDuration();
        int mode = state.getMode();
        String createTime = state.getCreateTime();
        if (currentId != 0) {
            mDeviceUtils.postBindDevice(currentId, address, duration, mode, "", createTime, token, new DeviceUtils.OnBindDeviceListener() {
                @Override
                public void onSuccess(final BindDeviceBean response) {
                    // A success with a null body leaves the dialog showing and saves nothing.
                    if (response != null) {
                        if (mLoadingIosDialog != null) {
                            mLoadingIosDialog.dismiss();
                        }
                        saveStateData(state, needSync);
                        // The response code is reported only after the state has been saved and
                        // MainActivity opened.
                        HttpCodeIm.getInstance().onCode(response.getCode());
                    }
                }

                @Override
                public void onFailed() {
                    // On failure the dialog is still dismissed and the state is still saved
                    // locally with the same sync flag; then ServerConfig.ERR_NEWORK is reported
                    // through HttpCodeIm.
                    if (mLoadingIosDialog != null) {
                        mLoadingIosDialog.dismiss();
                    }
                    saveStateData(state, needSync);
                    HttpCodeIm.getInstance().onCode(ServerConfig.ERR_NEWORK);
                }
            });
        } else if (mLoadingIosDialog != null) {
            mLoadingIosDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // TOOTH_COLOR has no case and super is not called, so pressing back on the first page does
        // nothing.
        switch (type) {
            case GUM_BLEEDING:
                backFragment(gumFragment, toothColorFragment);
                break;
            case BAD_BREATH:
                backFragment(badBreathFragment, gumFragment);
                break;
            case SET_MODE:
                backFragment(setModeFragment, badBreathFragment);
                break;
        }
    }

    /**
     * Set only by onServiceBinded when no state was stored, so that the next work-state reply
     * builds defaultState instead of going to the superclass.
     */
    private boolean isQueryWorkState = false;

    @Override
    public void getWorkState(WorkState state) {
        // The flag is cleared after one use, so later replies reach super.getWorkState. For
        // example, with no stored state: bind, then queryWorkState, then this branch builds
        // defaultState stamped with the current time, then queryGear.
        if (isQueryWorkState) {
            defaultState = Config.convertState(mAddress, state);
            defaultState.setCreateTime(ParseData.getTime(System.currentTimeMillis()));
            isQueryWorkState = false;
            toothbrushBinder.queryGear();
        } else {
            super.getWorkState(state);
        }
    }

    @Override
    protected void getGears(GearBean gear) {
        super.getGears(gear);
        if (gear != null) {
            // Stores the serialized gear under mode_gear in preferences; a null gear stores
            // nothing here.
            SPUtils.put(SetOralActivity.this, "mode_gear", Config.serialize(gear));
            L.e(TAG, "getGears:" + Config.serialize(gear));
        }
    }
}
