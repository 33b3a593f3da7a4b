/*
 * Confirmation page of the questionnaire. It turns the oralStatus answers from Config.getAnswer
 * into a suggested duration, count and mode, shows them, and keeps the suggestion in its own
 * UserWorkState copied from defaultState. setContent runs when the view is created and again each
 * time the fragment is shown, so answers changed on other pages are picked up. Before display, the
 * mode number is adjusted to the gear list saved under "mode_gear" or to the toothbrush command
 * type. The back and next buttons, relabelled try and OK, both hand userWorkState to the listener
 * under SET_MODE.
 */
package zalvotia.net.cn.aibrush.activity.device.oral;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.device.SetOralActivity;
import zalvotia.net.cn.aibrush.activity.device.oral.base.BaseFragment;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Arrays;

public class SetModeFragment extends BaseFragment {
    private static final String TAG = "SetModeFragment";

    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_mode_explain)
    TextView tvModeExplain;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_count_explain)
    TextView tvCountExplain;
    @BindView(R.id.tv_mode_parameter)
    TextView mode_parameter;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * These arrays are indexed from the answer bytes in setContent: arrMode and arrModeContent by
     * mode - 1, arrDuration by answer[2] - 1, and arrTimes and arrTimesContent by answer[3] - 2.
     */
    @BindArray(R.array.arr_mode)
    String[] arrMode;
    @BindArray(R.array.arr_mode_tips)
    String[] arrModeContent;
    @BindArray(R.array.arr_duration)
    String[] arrDuration;
    @BindArray(R.array.arr_times)
    String[] arrTimes;
    @BindArray(R.array.arr_times_content)
    String[] arrTimesContent;

    /**
     * Separate object that setContent fills with the suggestion and that both buttons pass on.
     */
    private UserWorkState userWorkState;

    /**
     * Both buttons send the same userWorkState; only the listener call differs.
     */
    @OnClick({R.id.btn_pre, R.id.btn_next})
    void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.btn_pre:
                if (hasListener()) {
                    //返回自定义的状态
                    listener.back(SetOralActivity.SET_MODE, userWorkState);
                }
                break;
            case R.id.btn_next:
                if (hasListener()) {
                    listener.next(SetOralActivity.SET_MODE, userWorkState);
                }
                break;
        }
    }

    /**
     * Assigned in onCreateView before setContent runs, because setContent needs it for the
     * language check and for reading the saved gear data.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_set_mode, null);
        mContext = inflate.getContext();
        // Binding must come before setContent, which writes to the bound views and reads the bound
        // arrays.
        unbinder = ButterKnife.bind(this, inflate);
        // Copies defaultState field by field into a new object, so the changes made by setContent
        // land here and defaultState keeps its values.
        userWorkState = new UserWorkState();
        userWorkState.setId(defaultState.getId());
        userWorkState.setMode(defaultState.getMode());
        userWorkState.setPresetId(defaultState.getPresetId());
        userWorkState.setFreqLevel(defaultState.getFreqLevel());
        userWorkState.setDutyLevel(defaultState.getDutyLevel());
        userWorkState.setDuration(defaultState.getDuration());
        userWorkState.setAddress(defaultState.getAddress());
        userWorkState.setCreateTime(defaultState.getCreateTime());

        btnPre.setText(R.string.set_mode_try);
        btnNext.setText(R.string.set_mode_ok);
        setContent();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Refreshes only when the fragment becomes visible; hiding it changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setContent();
        }
    }

    private void setContent() {
        // Positions used below are [0] mode, [1] preset id, [2] duration and [3] count. For
        // example, answer[2] of 3 shows arrDuration[2], and answer[3] of 2 shows arrTimes[0].
        byte[] answer = Config.getAnswer(oralStatus);
        tvDuration.setText(arrDuration[answer[2] - 1]);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the language id is "1", the count sits to the right of its title, aligned to its
        // top; with any other id it goes underneath the title.
        if (Config.getDefaultLanguageId(mContext).equals("1")) {
            params1.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_count_title);
            params1.addRule(RelativeLayout.END_OF, R.id.tv_count_title);
        } else {
            params1.addRule(RelativeLayout.BELOW, R.id.tv_count_title);
        }
        tvCount.setLayoutParams(params1);

        tvCount.setText(arrTimes[answer[3] - 2]);
        tvCountExplain.setText(arrTimesContent[answer[3] - 2]);

        byte mode = answer[0];
        GearBean gearBean = getGearBean();
        // The gear remapping is skipped when the command type is above zero or no gear data is
        // saved, and the mode then stays as answered.
        if (ToothbrushManager.getToothbrushManager().getCmdType() > 0 || gearBean == null) {

        } else {
            // The first two gear rows are merged into one list so that membership can be tested
            // once.
            ArrayList<Byte> userGears = new ArrayList<Byte>();
            userGears.addAll(Arrays.asList(gearBean.getGears()[0]));
            userGears.addAll(Arrays.asList(gearBean.getGears()[1]));

            // If the saved gears include 5, an answered mode that is not in the list becomes mode
            // 6, with its frequency and duty levels taken from Config.getModeStatus.
            if (userGears.contains((byte) 5)) {
                if (!userGears.contains(mode)) {
                    //自定义模式
                    byte[] levels = Config.getModeStatus(mode);
                    userWorkState.setFreqLevel((int) levels[0]);
                    userWorkState.setDutyLevel((int) levels[1]);
                    mode = 6;
                }
            } else {
                // Without gear 5, an unsupported mode is wrapped into the first gear row: mode 7
                // with a row of four gears takes gears[0][3].
                if (!userGears.contains(mode)) {
                    mode = gearBean.getGears()[0][mode % gearBean.getGears()[0].length];
                }
            }
        }
        // Command type 1 swaps modes 3 and 9 and turns 5 into 7. The gear block above runs only
        // when the type is not above zero, so this step and the gear remapping never both apply.
        if (ToothbrushManager.getToothbrushManager().getCmdType() == 1) {
            if (mode == 3) {
                mode += 6;
            } else if (mode == 9) {
                mode -= 6;
            } else if (mode == 5) {
                mode = 7;
            }
        }
        // Raises the mode to at least 1 so that arrMode[mode - 1] below gets no negative index.
        if (mode <= 0) {
            mode = 1;
        }
        userWorkState.setMode((int) mode);
        userWorkState.setPresetId((int) answer[1]);
        // The stored duration is also raised to 1 when the answer is zero or negative; the
        // duration text above used the raw answer.
        byte dur = answer[2];
        if (dur <= 0) {
            dur = 1;
        }
        userWorkState.setDuration((int) dur);

        tvMode.setText(arrMode[mode - 1]);
        // The parameter line appears only when the shown mode name equals the set_mode_diy string,
        // and it then shows the frequency and duty levels from userWorkState.
        if(tvMode.getText().toString().trim().equals(getString(R.string.set_mode_diy))){
            mode_parameter.setVisibility(View.VISIBLE);
            mode_parameter.setText(getString(R.string.mode_Vibration_frequency,userWorkState.getFreqLevel()+"",userWorkState.getDutyLevel()+""));
        }else {
            mode_parameter.setVisibility(View.GONE);
        }
        tvModeExplain.setText(arrModeContent[mode - 1]);

    }

    /**
     * Returns null when nothing is saved under "mode_gear"; otherwise Config.deSerialization turns
     * the saved string back into a GearBean.
     */
    protected GearBean getGearBean() {
        String beanJson = (String) SPUtils.get(mContext, "mode_gear", "");
        if (!TextUtils.isEmpty(beanJson)) {
            return Config.deSerialization(beanJson);
        }
        return null;
    }
}
