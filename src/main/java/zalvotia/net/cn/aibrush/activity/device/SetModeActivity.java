/*
 * Lists the brush's working modes and applies the one the user picks. initData reads the gear
 * table (row 0 holds first-level gears, row 1 the second level) and the current UserWorkState from
 * the intent, then setStateList builds stateList for the adapter. A click turns the entry back
 * into a UserWorkState and either asks for confirmation or sets it; selectState opens the preset
 * or custom mode screen. When a new default arrives through setDefaultSuccess or onActivityResult,
 * resetList rebuilds the list.
 */
package zalvotia.net.cn.aibrush.activity.device;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.SetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.adapter.base.BaseSetModeRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.BaseSetModeActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ExitActivityManageUtil;
import zalvotia.net.cn.aibrush.views.MyItemDecoration;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置模式的页面
 */
public class SetModeActivity extends BaseSetModeActivity implements BaseSetModeRecyclerAdapter.OnItemClickListener {

    private static String TAG = SetModeActivity.class.getName();
    @BindView(R.id.rv_set_mode)
    RecyclerView rvSetMode;
    private SetModeRecyclerAdapter adapter;
    private MyItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;
    private List<MyWorkState> stateList;
    private GearBean gearBean;
    /**
     * Starts as GEARS_FIRST from the base class and is replaced by row 0 of the gear table when
     * getGearBean returns one.
     */
    public Byte[] CUSTOM_GEARS = GEARS_FIRST;
    public int menuTwoSize = 0; //第2级多少个数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_set_mode);
        ExitActivityManageUtil.getInstance().addActivity(new WeakReference<>(this));
        ButterKnife.bind(this);
        setActivityTitle(R.string.set_mode_title, true);
        initData();
        initViews();
        // defaultState comes from the intent in initData; without it the screen closes.
        if (defaultState == null) {
            finish();
        }
    }

    private void initData() {
        gearBean = getGearBean();
        if(gearBean != null) {
            CUSTOM_GEARS = gearBean.getGears()[0];
            menuTwoSize = gearBean.getGears()[1].length;
        }
        stateList = new ArrayList<>();
        defaultState = (UserWorkState) getIntent().getSerializableExtra(USER_WORK_STATE);
        setStateList();
        itemDecoration = new MyItemDecoration(this, 0, R.drawable.set_mode_divider_line);
        // The boolean tells the adapter whether the command type is 1, the same test that
        // setStateList calls isEts.
        adapter = new SetModeRecyclerAdapter(this, stateList, ToothbrushManager.getToothbrushManager().getCmdType() == 1,this);
        layoutManager = new LinearLayoutManager(this);
    }

    /**
     * 作用: 设置页面模式状态列表
     */
    private void setStateList() {
        // The current mode's entry reuses defWorkState, so it keeps the current settings; other
        // gears get new entries, and gears 5 and 6 are left out. Example: gears {1,2,3} with mode
        // 2 give a new entry for 1, the default for 2, and a new entry for 3.
        MyWorkState defWorkState = Config.userWorkState2MyWorkState(defaultState, true);
        if (defWorkState == null) return;
        for (int i = 0; i < CUSTOM_GEARS.length; i++) {
            if(CUSTOM_GEARS[i] == null) {
                continue;
            }
            // gears 5 and 6 are not listed here
            if (CUSTOM_GEARS[i].byteValue() != 5 && CUSTOM_GEARS[i].byteValue() != 6) {
                if (CUSTOM_GEARS[i].byteValue() != defWorkState.getMode().byteValue()) {
                    stateList.add(createWorkState(defWorkState, CUSTOM_GEARS[i].byteValue(), false));
                } else {
                    stateList.add(defWorkState);
                }
            }
        }
        boolean isEts = ToothbrushManager.getToothbrushManager().getCmdType() == 1;
        // The mode 5 entry goes last. If the current mode is 5, the default itself is used. If
        // not, the flag is true only when the current mode is not a first-level gear: gears
        // {1,2,3} with mode 7 give createWorkState(def, 5, true).
        if((menuTwoSize > 0) || isEts) { //命令类型为1 或者 有第2级菜单
            if (defWorkState.getMode().intValue() == 5) {
                stateList.add(defWorkState);
            } else {
                if (!new ArrayList<Byte>(Arrays.asList(CUSTOM_GEARS)).contains(defWorkState.getMode().byteValue())) {
                    stateList.add(createWorkState(defWorkState, 5, true));
                } else {
                    stateList.add(createWorkState(defWorkState, 5, false));
                }
            }
        }
    }


    private void initViews() {
        rvSetMode.setAdapter(adapter);
        rvSetMode.setLayoutManager(layoutManager);
        rvSetMode.addItemDecoration(itemDecoration);
        rvSetMode.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onItemClick(MyWorkState state, String modeName, boolean showDialog) {
        UserWorkState userWorkState = Config.myWorkState2UserWorkState(state);
        // Mode 5 stands for the second-level group and is replaced by a real gear: the first in
        // row 1, or GEARS_SECOND[0] when there is no gear table or row 1 is empty. Example: row 1
        // {8,9} gives mode 8.
        if (userWorkState.getMode().intValue() == 5){
            if (gearBean != null && gearBean.getGears()[1].length > 0){
                userWorkState.setMode((int) gearBean.getGears()[1][0].byteValue());
            }else {
                userWorkState.setMode((int) GEARS_SECOND[0].byteValue());
            }
        }
        if (showDialog) {
            showSetModeDialog(userWorkState, modeName);
        } else {
            showDialogAndSetWorkParam(userWorkState);
        }
    }

    @Override
    public void selectState(MyWorkState workState, int type) {
        // Type 6 opens the custom mode screen and type 5 the preset one; both get defaultState,
        // and their results return through onActivityResult.
        if (type == 6) {
            openActivityForResult(CustomModeActivity.class, defaultState, REQUEST_SET_CUSTOM_MODE);
        }
        if (type == 5) {
            openActivityForResult(PresetModeActivity.class, defaultState, REQUEST_SET_PRESET_MODE);

        }
    }

    @Override
    protected void setDefaultSuccess(UserWorkState state) {
        // Takes the new default and rebuilds the list, so the selected entry follows it.
        defaultState = state;
        resetList();
    }

    private void resetList() {
        L.i(TAG, "resetList");
        // The list is cleared first, because setStateList only appends.
        stateList.clear();
        setStateList();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SET_CUSTOM_MODE:
            case REQUEST_SET_PRESET_MODE:
                // No result data leaves the list as it is. Otherwise the returned state becomes
                // the new default, and the list is rebuilt only when that state is present.
                if (data == null) return;
                data.getBooleanExtra(CONNECT_STATUS, false);
                defaultState = (UserWorkState) data.getSerializableExtra(USER_WORK_STATE);
                if (defaultState != null) {
                    resetList();
                }
                break;
        }
    }
}
