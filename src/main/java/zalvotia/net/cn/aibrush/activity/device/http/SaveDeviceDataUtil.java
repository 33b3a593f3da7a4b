/*
 * Writes data received from the server into the local database through DBHelper. saveBindDevice
 * takes the last entry of the bound-device list and stores it as the user's work state (address,
 * mode, duration, creation time), and also saves the address with SPUtils. saveHistory and
 * saveHistoryAll keep only history records whose time exceeds 30, convert them with
 * Config.convertData and add them. The batch version does this on a new thread. All save methods
 * use mDBHelper, so the instance must be built with a DBHelper.
 */
package zalvotia.net.cn.aibrush.activity.device.http;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.bean.GetBindDeviceListBean;
import zalvotia.net.cn.aibrush.bean.HistoryDataBean;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数据库接口
 */

public class SaveDeviceDataUtil {

    private static String TAG = SaveDeviceDataUtil.class.getName();

    private DBHelper mDBHelper;
    private Context mContext;

    /**
     * The three constructors differ only in which of the two fields they set; the one taking only
     * a Context leaves mDBHelper null.
     */
    public SaveDeviceDataUtil(DBHelper dbHelper, Context context) {
        this.mDBHelper = dbHelper;
        this.mContext = context;
    }

    public SaveDeviceDataUtil(DBHelper dbHelper) {
        this.mDBHelper = dbHelper;
    }

    public SaveDeviceDataUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Only the last list element is used. For example, with three devices returned, the third one
     * is saved. Nothing is written if the bean or its data is null, the list is empty, or the last
     * entry's address is empty.
     */
    public void saveBindDevice(GetBindDeviceListBean bean) {
        if (bean != null && bean.getData() != null) {
            List<GetBindDeviceListBean.DataEntity> data = bean.getData();
            if (data.size() > 0) {
                GetBindDeviceListBean.DataEntity dataEntity = data.get(data.size() - 1);
                String address = dataEntity.getMacAddress();
                int brushMode = dataEntity.getBrushMode();
                int brushTime = dataEntity.getBrushTime();
                String createTime = dataEntity.getCreateTime();
                // Reuses the stored state, so fields not set below, such as presetId, keep their
                // values. A newly created state starts with presetId 1.
                UserWorkState state = mDBHelper.getState();
                if (state == null) {
                    state = new UserWorkState();
                    int presetId = 1;
                    state.setPresetId(presetId);
                }
                // The check comes before any write, so an empty address leaves both the preference
                // and the database unchanged.
                if (TextUtils.isEmpty(address) || address.equals("")) {
                    return;
                }
                // Duration is kept at least 1: for example, 0 or -5 becomes 1, while 3 stays 3.
                if (brushTime <= 0) {
                    brushTime = 1;
                }
                SPUtils.put(InitApplication.getInstance(), "bind_address", address);
                state.setAddress(address);
                state.setMode(brushMode);
                state.setDuration(brushTime);
                // A missing server time is replaced by the current time as formatted by
                // ParseData.getTime.
                if (createTime == null || createTime.equals("")) {
                    state.setCreateTime(ParseData.getTime(System.currentTimeMillis()));
                } else {
                    state.setCreateTime(createTime);
                }
                // Logs the server value, which can be null or empty even when the current time was
                // stored instead.
                L.i(TAG, "保存绑定的设备:" + createTime);
                mDBHelper.addState(state);
            }
        }
    }

    public void saveHistory(HistoryDataBean bean) {
        if (bean != null) {
            // Records with time 30 or less are dropped: 30 is skipped, while 31 is converted and
            // stored.
            if (bean.getTime() > 30) {
                UserWorkData userData = Config.convertData(bean);
                mDBHelper.addData(userData);
            }
        }
    }


    public void saveHistoryAll(final List<HistoryDataBean> list) {

        // The work runs on a new thread, so the method returns before anything is stored, and no
        // callback reports when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserWorkData> datas = new ArrayList<>();
                // A null list is logged and nothing is written. A non-null list whose records are
                // all filtered out still calls addDataAll, with an empty list.
                if (list == null) {
                    L.e(TAG, "保存服务器返回的历史记录为空");
                    return;
                }
                for (HistoryDataBean bean : list) {
                    if (bean != null) {
                        if (bean.getTime() > 30) {
                            UserWorkData userData = Config.convertData(bean);
                            datas.add(userData);
                        }
                    }
                }
                mDBHelper.addDataAll(datas);
            }
        }).start();

    }
}
