package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dialog.SetCustomNameDialog;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Custom mode 6: the user's frequency and strength levels (1 to 5) under a name of their own, kept in
 * the setting "custom_mode".
 */
public class CustomModeActivity extends BaseSetModeActivity implements View.OnClickListener {

    private static final int CUSTOM_MODE = 6;
    private SeekBar sbFreq;
    private SeekBar sbDuty;
    private TextView tvCustomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_custom_mode);
        setActivityTitle(R.string.set_mode_diy, true);
        defaultState = (UserWorkState) getIntent().getSerializableExtra(DEFAULT_USER_WORK_STATE);
        sbFreq = findViewById(R.id.sb_freq);
        sbDuty = findViewById(R.id.sb_duty);
        tvCustomName = findViewById(R.id.tv_custom_name);
        tvCustomName.setText(getCustomName());
        // A custom default starts from its own levels.
        if (defaultState.getMode() == CUSTOM_MODE) {
            sbFreq.setProgress(defaultState.getFreqLevel() - 1);
            sbDuty.setProgress(defaultState.getDutyLevel() - 1);
        }
        findViewById(R.id.btn_rename).setOnClickListener(this);
        findViewById(R.id.btn_try).setOnClickListener(this);
        findViewById(R.id.btn_set_mode).setOnClickListener(this);
    }

    private String getCustomName() {
        String name = (String) SPUtils.get(this, "custom_mode", "");
        return TextUtils.isEmpty(name) ? getString(R.string.set_mode_diy) : name;
    }

    /**
     * The default setting in mode 6 with the chosen levels.
     */
    private UserWorkState getCustomState() {
        UserWorkState state = new UserWorkState();
        state.initData(defaultState);
        state.setMode(CUSTOM_MODE);
        state.setPresetId(1);
        state.setFreqLevel(sbFreq.getProgress() + 1);
        state.setDutyLevel(sbDuty.getProgress() + 1);
        return state;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rename:
                new SetCustomNameDialog(this, getCustomName(), new SetCustomNameDialog.OnSetNameListener() {
                    @Override
                    public void ok(String name) {
                        SPUtils.put(CustomModeActivity.this, "custom_mode", name);
                        tvCustomName.setText(name);
                    }
                }).show();
                break;
            case R.id.btn_try:
                showDialogAndSetWorkParam(getCustomState());
                break;
            case R.id.btn_set_mode:
                showSetModeDialog(getCustomState(), getCustomName(), true);
                break;
        }
    }

    @Override
    protected void setDefaultSuccess(UserWorkState defaultState) {
    }
}
