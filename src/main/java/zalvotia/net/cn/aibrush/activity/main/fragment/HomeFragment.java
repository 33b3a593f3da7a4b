/*
 * Shows the latest stored brushing record, the brush's connection or battery state, and a grid of
 * setting shortcuts. refresh runs from lazyLoad and onResume: it reloads the record from dbHelper,
 * then either prompts for binding or Bluetooth, reports an existing connection, or starts one.
 * onStateChanged and onBatteryState rewrite the shared state line, and an EventBus event redraws
 * the record. mView is non-null only between onCreateView and onDestroyView, and every update
 * method returns early while it is null, so calls that arrive after the view is gone do nothing.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.RemindActivity;
import zalvotia.net.cn.aibrush.activity.ResultScoreActivity;
import zalvotia.net.cn.aibrush.activity.UsageActivity;
import zalvotia.net.cn.aibrush.activity.device.SetModeActivity;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.entity.WorkDataAddedMsgEvent;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.aibrush.utils.TSnackbarUtils;
import zalvotia.net.cn.aibrush.views.MyGridView;
import zalvotia.net.cn.ringprogress.RingProgressBar;
import zalvotia.net.cn.toothbrushlibrary.entity.BatteryState;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

/**
 * 首页: the latest brushing record, the brush's state and the settings grid.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Grid positions choose the screen in onItemClick: 0 opens SetModeActivity, 2 opens
     * RemindActivity, and every other position opens UsageActivity.
     */
    @BindView(R.id.gv_setting)
    MyGridView gvSetting;
    @BindView(R.id.donut_progress)
    DonutProgress donutProgress;
    @BindView(R.id.ring_progress_time)
    RingProgressBar ringProgressTime;
    @BindView(R.id.ring_progress_evenness)
    RingProgressBar ringProgressEvenness;
    @BindView(R.id.ring_progress_range)
    RingProgressBar ringProgressRange;
    /**
     * Indexed by Config.getResultTipsLevel of the latest score, so that level must stay inside
     * this array.
     */
    @BindArray(R.array.arr_result_tips)
    String[] resultTips;

    private Unbinder unbinder;
    /**
     * Used as the "view exists" flag that guards refresh and every callback.
     */
    private View mView;
    private TextView tvBrushState;
    private TextView tvResultTime;
    private TextView tvResultTips;
    /**
     * Null when the database holds no record; the click on rl_result then opens nothing.
     */
    private UserWorkData latestData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, mView);
        tvBrushState = mView.findViewById(R.id.tv_brush_state);
        tvResultTime = mView.findViewById(R.id.tv_result_time);
        tvResultTips = mView.findViewById(R.id.tv_result_tips);
        // Clears the suffix text the donut draws after its number.
        donutProgress.setSuffixText("");
        // Each ring fills in proportion to its own maximum, so a time score of 20 fills half of
        // the 40 ring while an evenness of 15 fills half of its 30 ring.
        ringProgressTime.setMax(40);
        ringProgressEvenness.setMax(30);
        ringProgressRange.setMax(30);
        String[] titles = getResources().getStringArray(R.array.arr_home_setting);
        // Icons are read by the same index as titles, and getResourceId gives 0 where an index has
        // no resource.
        TypedArray icons = getResources().obtainTypedArray(R.array.arr_home_setting_ic);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("icon", icons.getResourceId(i, 0));
            item.put("title", titles[i]);
            items.add(item);
        }
        // A TypedArray must be recycled once its values are read.
        icons.recycle();
        gvSetting.setAdapter(new SimpleAdapter(getContext(), items, R.layout.gv_setting_item,
                new String[]{"icon", "title"}, new int[]{R.id.iv_setting, R.id.tv_setting}));
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void lazyLoad() {
        // Both this and onResume go through refresh, which returns at once when the view does not
        // exist yet.
        refresh();
    }

    /**
     * The tab is first shown before its view exists, so it also refreshes when it comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Shows the stored record and brush again, and asks for the brush when it isn't connected.
     */
    public void refresh() {
        if (mView == null) {
            return;
        }
        initData();
        showLatestData();
        // Checks run in order: no bound address, then Bluetooth off, then already connected, and
        // only otherwise a connect attempt, whose result arrives later through onStateChanged.
        if (TextUtils.isEmpty(address)) {
            tvBrushState.setText(R.string.home_not_bind);
            TSnackbarUtils.notBind(getContext(), mView, listener);
        } else if (!listener.isBleEnable()) {
            tvBrushState.setText(R.string.ble_disabled);
            TSnackbarUtils.bleDisable(getContext(), mView, listener);
        } else if (listener.isConnected()) {
            // Reuses the connected branch so the time sync and battery and gear queries also run
            // for a connection that already existed.
            onStateChanged(3);
        } else {
            listener.connect(address);
        }
    }

    private void showLatestData() {
        latestData = dbHelper.getLatestData();
        // With no record, all four progress views drop to 0, the time text is cleared and the
        // no-record tip is shown.
        if (latestData == null) {
            donutProgress.setProgress(0);
            ringProgressTime.setProgress(0);
            ringProgressEvenness.setProgress(0);
            ringProgressRange.setProgress(0);
            tvResultTime.setText("");
            tvResultTips.setText(R.string.home_no_record);
            return;
        }
        donutProgress.setProgress(latestData.getScore());
        // The time ring shows a score derived by Config.getTimeScore; evenness and range are shown
        // as stored.
        ringProgressTime.setProgress(Config.getTimeScore(latestData));
        ringProgressEvenness.setProgress(latestData.getEvenness());
        ringProgressRange.setProgress(latestData.getRange());
        tvResultTime.setText(Config.getLastHistoryTime(latestData.getStartTime()));
        tvResultTips.setText(resultTips[Config.getResultTipsLevel(latestData.getScore())]);
    }

    /**
     * The brush's connection: 0 disconnected, 3 connected and ready, 4 connecting.
     */
    public void onStateChanged(int state) {
        // An unbound brush's state is not shown.
        if (mView == null || TextUtils.isEmpty(address)) {
            return;
        }
        // Any state other than 3 or 4, including 0, takes the disconnected branch and shows the
        // reconnect snackbar.
        if (state == 3) {
            tvBrushState.setText(R.string.home_connected);
            TSnackbarUtils.noActionSnackbar(getContext(), mView, R.string.home_connected, TSnackbar.LENGTH_SHORT);
            // onBatteryState writes the same text view, so a battery reading replaces the
            // connected text.
            listener.syncTime();
            listener.queryBattery();
            listener.queryGear();
        } else if (state == 4) {
            tvBrushState.setText(R.string.home_connecting);
        } else {
            tvBrushState.setText(R.string.home_disconnect);
            TSnackbarUtils.disconnect(getContext(), mView, listener, address);
        }
    }

    public void onBatteryState(BatteryState batteryState) {
        if (mView == null) {
            return;
        }
        int battery = batteryState.getBattery();
        // Low-battery text is used only when the level is at or below BATTERY_LOW and the brush is
        // not charging; a charging brush at that level gets the normal text, each formatted with
        // the level.
        tvBrushState.setText(getString(battery <= UserConfig.BATTERY_LOW && !batteryState.isCharging()
                ? R.string.home_battery_low : R.string.home_battery, battery));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkDataAdded(WorkDataAddedMsgEvent event) {
        if (mView != null) {
            showLatestData();
        }
    }

    @OnItemClick(R.id.gv_setting)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reminders need no brush, so this position is handled before the binding check.
        if (position == 2) {
            openActivity(RemindActivity.class);
            return;
        }
        if (TextUtils.isEmpty(address) || userWorkState == null) {
            T.getInstance().showShort(R.string.home_bind_first);
            return;
        }
        // Passes the work state plus its usage from the database, looked up by the brush's address
        // and creation time.
        openActivityForResult(position == 0 ? SetModeActivity.class : UsageActivity.class, userWorkState,
                dbHelper.getUsage(userWorkState.getAddress(), userWorkState.getCreateTime()));
    }

    @OnClick(R.id.rl_result)
    void onClick() {
        if (latestData != null) {
            openActivity(ResultScoreActivity.class, latestData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbinding so no event can reach views that are being released.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        // Clearing mView makes later state, battery and event callbacks return early.
        mView = null;
    }
}
