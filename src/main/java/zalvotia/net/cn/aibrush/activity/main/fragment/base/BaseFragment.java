/*
 * Shared base for the main screen's fragments. When attached to MainActivity, it takes the
 * activity as its OnFragMainListener, opens the DBHelper and loads the bound device address and
 * the stored work state into protected fields for subclasses. setUserVisibleHint routes visibility
 * changes to visible or inVisible, and visible runs the subclass's lazyLoad. The openActivity
 * helpers build explicit intents that carry their extras under BaseActivity's keys.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment.base;

import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Intent extra key for the usage count that openActivityForResult passes on.
     */
    public static final String USAGE_TIMES = "USAGE_TIMES";
    /**
     * Holds the last value passed to setUserVisibleHint; it is false until the first call.
     */
    protected boolean isVisible;
    protected DBHelper dbHelper;
    protected String address;
    protected UserWorkState userWorkState;
    protected Context mContext;
    /**
     * Stays null when the host is not MainActivity, so subclasses must not assume it is set.
     */
    protected OnFragMainListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Only a MainActivity host gets a listener, a database and loaded data; the cast throws
        // ClassCastException if MainActivity does not implement OnFragMainListener.
        if (context instanceof MainActivity) {
            listener = (OnFragMainListener) context;
            // Uses the application context, so the DBHelper instance does not hold on to this
            // fragment's activity.
            dbHelper = DBHelper.getInstance(getContext().getApplicationContext());
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            visible();
        } else {
            inVisible();
        }
    }

    protected void visible() {
        lazyLoad();
    }

    protected void inVisible() {
    }

    /**
     * Runs every time the fragment becomes visible, not only once, so implementations have to
     * handle repeated calls.
     */
    protected abstract void lazyLoad();

    protected void initData() {
        if (mContext == null) {
            return;
        }
        // Read from preferences under "bind_address"; the default is an empty string when no
        // device has been stored.
        address = (String) SPUtils.get(mContext, "bind_address", "");
        // Covers a call to initData outside onAttach's MainActivity branch, where dbHelper was
        // never set.
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(getContext());
        }
        userWorkState = dbHelper.getState();
    }

    protected void openActivityForResult(Class<?> clz, UserWorkState userWorkState, int usageTimes) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        intent.putExtra(BaseActivity.USER_WORK_STATE, userWorkState);
        intent.putExtra(USAGE_TIMES, usageTimes);
        // Started through the activity with REQUEST_SET_MODE, so the result goes to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, BaseActivity.REQUEST_SET_MODE);
    }

    /**
     * isFromMe goes into the intent under BaseActivity.IS_FROM_ME, and the result comes back
     * through the fragment's own onActivityResult.
     */
    protected void openActivity(Class<?> clz, boolean isFromMe) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        intent.putExtra(BaseActivity.IS_FROM_ME, isFromMe);
        startActivity(intent);
    }

    /**
     * Passes the session record under BaseActivity.USER_WORK_DATA for the target activity to read.
     */
    protected void openActivity(Class<?> clz, UserWorkData userWorkData) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        intent.putExtra(BaseActivity.USER_WORK_DATA, userWorkData);
        startActivity(intent);
    }

    protected void openActivity(Class<?> clz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        startActivity(intent);
    }


    /*****
     * The fragment controls the activity interface by using this interface
     * Fragment通过此接口控制Activity的接口
     *
     * *****/
    public interface OnFragMainListener {
        void connect(String address);

        void pair();

        void queryWorkState();

        void setWorkState(WorkState workState);

        void operateHistory(byte type);

        void queryBattery();

        void openAct();

        boolean isConnected();

        boolean isBleEnable();

        void queryGear();

        void syncTime();

        void update();

        void showBleDialog();
    }
}
