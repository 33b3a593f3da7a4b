package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.SetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset modes behind mode 5: the brush's second gear list, of which mode 6 opens the custom mode.
 */
public class PresetModeActivity extends BaseSetModeActivity implements BaseSetModeRecyclerAdapter.OnItemClickListener {

    private final List<MyWorkState> stateList = new ArrayList<>();
    private SetModeRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_set_mode);
        setActivityTitle(getResources().getStringArray(R.array.arr_mode)[4], true);
        adapter = new SetModeRecyclerAdapter(this, stateList, ToothbrushManager.getToothbrushManager().getCmdType() == 1, this);
        RecyclerView rvSetMode = findViewById(R.id.rv_set_mode);
        rvSetMode.setLayoutManager(new LinearLayoutManager(this));
        rvSetMode.addItemDecoration(new MyItemDecoration(this, 0, R.drawable.set_mode_divider_line));
        rvSetMode.setAdapter(adapter);
        setDefaultSuccess((UserWorkState) getIntent().getSerializableExtra(DEFAULT_USER_WORK_STATE));
    }

    /**
     * Lists the second gears (GEARS_SECOND until the brush told its own); the default's row keeps its
     * settings.
     */
    @Override
    protected void setDefaultSuccess(UserWorkState state) {
        defaultState = state;
        GearBean gearBean = getGearBean();
        Byte[] gears = gearBean != null && gearBean.getGears()[1].length > 0 ? gearBean.getGears()[1] : GEARS_SECOND;
        MyWorkState defWorkState = Config.userWorkState2MyWorkState(state, true);
        stateList.clear();
        for (Byte gear : gears) {
            stateList.add(gear == defWorkState.getMode().byteValue() ? defWorkState : createWorkState(defWorkState, gear, false));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(MyWorkState state, String modeName, boolean isDefault) {
        UserWorkState userWorkState = Config.myWorkState2UserWorkState(state);
        if (isDefault) {
            showSetModeDialog(userWorkState, modeName, true);
        } else {
            showDialogAndSetWorkParam(userWorkState);
        }
    }

    @Override
    public void selectState(MyWorkState workState, int mode) {
        openActivityForResult(CustomModeActivity.class, defaultState, REQUEST_SET_CUSTOM_MODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_CUSTOM_MODE && data != null && data.getSerializableExtra(USER_WORK_STATE) != null) {
            setDefaultSuccess((UserWorkState) data.getSerializableExtra(USER_WORK_STATE));
        }
    }
}
