/*
 * Gives the app one shared access point to the local SQLite file user.db through greenDAO,
 * covering devices (UserWorkState), work records (UserWorkData), alarms and app info. getInstance
 * builds the session and DAOs only once, but every call also reloads the current user id from
 * shared preferences into a static field. All record queries filter on that field. Records enter
 * through addData or addDataAll, which pass each item to isDataAdded and post a
 * WorkDataAddedMsgEvent on EventBus only when a new row was stored. Device, alarm and app-info
 * methods are not scoped by user.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.entity.WorkDataAddedMsgEvent;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 与数据库交互
 */
public class DBHelper {
    /**
     * Created on the first getInstance call and reused after that; the Context given to later
     * calls never rebuilds it.
     */
    private static volatile DBHelper instance;
    private static String TAG = DBHelper.class.getName();
    private DaoSession session;
    private UserWorkDataDao dataDao;
    private UserWorkStateDao stateDao;
    private AlarmInfoDao alarmDao;
    /**
     * User id read from SPUtils under UserConfig.USER_ID, 0 when unset; every record query and
     * record write matches on it, and each getInstance call overwrites it.
     */
    private static int appUserId;
    private AppInfoDao mAppInfoDao;

    /**
     * All four DAOs come from one session, so they share that session's identity scope and
     * database connection.
     */
    private DBHelper(Context context) {
        session = getDaoSession(context);
        dataDao = session.getUserWorkDataDao();
        stateDao = session.getUserWorkStateDao();
        alarmDao = session.getAlarmInfoDao();
        mAppInfoDao = session.getAppInfoDao();
    }

    public static DBHelper getInstance(Context context) {
        synchronized (DBHelper.class) {
            if (instance == null) {
                synchronized (DBHelper.class) {
                    if (instance == null) {
                        instance = new DBHelper(context);
                    }
                }
            }
            // This runs on every call, not only the first, so a user id changed in preferences
            // takes effect at the next getInstance call.
            appUserId = (int) SPUtils.get(context, UserConfig.USER_ID, 0);
            return instance;
        }
    }

    private DaoMaster getDaoMaster(Context context) {
        // DevOpenHelper drops and recreates every table when the schema version rises, so an
        // upgrade empties user.db.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "user.db", null);
        return new DaoMaster(helper.getWritableDatabase());
    }

    private DaoSession getDaoSession(Context context) {
        return getDaoMaster(context).newSession();
    }

    /**
     * 判断在数据库中是否存在设备
     */
    public boolean isStateAdded() {
        QueryBuilder<UserWorkState> builder = stateDao.queryBuilder();
        builder.build().list();
        // True when the device table holds any row at all, whatever its address.
        return builder.buildCount().count() > 0;
    }

    /**
     * 判断在数据库中是否存在设备(有地址匹配)
     */
    public boolean isStateAdded(UserWorkState state) {
        QueryBuilder<UserWorkState> builder = stateDao.queryBuilder();
        builder.where(UserWorkStateDao.Properties.Address.eq(state.getAddress()));
        // Matches on address only; the key of the passed object plays no part.
        return builder.buildCount().count() > 0;
    }


    /**
     * 读取设备
     */
    public UserWorkState getState() {
        QueryBuilder<UserWorkState> builder = stateDao.queryBuilder();
        // Returns null on an empty table; addState keeps the table to one row, which is what this
        // unfiltered unique lookup expects.
        return builder.unique();
    }

    /**
     * 读取设备（通过地址读取）
     */
    public UserWorkState getState(String address) {
        QueryBuilder<UserWorkState> builder = stateDao.queryBuilder();
        builder.where(UserWorkStateDao.Properties.Address.eq(address));
        // Returns null when no row has this address.
        return builder.unique();
    }

    /**
     * 写入设备，不顶掉其他设备
     * @param state UserWorkState
     */
    public void addStateAddress(UserWorkState state) {
        if (state == null) {
            return;
        }
        // A new address is inserted with a key generated by the database, and rows for other
        // addresses stay, so several devices can be stored side by side.
        if (!isStateAdded(state)) {
            stateDao.insertWithoutSettingPk(state);
        } else {
            try {
                // The rows stored for the address go, whatever key the passed object has. A
                // failure is only logged, and insertOrReplace still runs.
                stateDao.deleteInTx(stateDao.queryBuilder().where(UserWorkStateDao.Properties.Address.eq(state.getAddress())).list());
            } catch (Exception e) {
                L.e(TAG, "addStateAddress删除异常");
                e.printStackTrace();
            }
            // insertOrReplace keeps the key set on the passed object, unlike the insert in the
            // branch above.
            stateDao.insertOrReplace(state);
        }
    }
    /**
     * 写入单个设备进数据库
     *
     */
    public void addState(UserWorkState userWorkState) {
        if (userWorkState == null) {
            return;
        }
        // Unlike addStateAddress, this always leaves exactly one device row: existing rows of any
        // address are cleared before the insert.
        if (!isStateAdded()) {
            stateDao.insertWithoutSettingPk(userWorkState);
        } else {
            stateDao.deleteAll();
            stateDao.insertWithoutSettingPk(userWorkState);
        }
    }

    /**
     * 删除设备
     */
    public void deleteState() {
        // Removes every device row, for all addresses.
        stateDao.deleteAll();
    }

    /**
     * 删除设备(有地址匹配)
     */
    public void deleteState(UserWorkState state) {
        if (state == null) {
            return;
        }
        try {
            // delete matches on the object's key rather than its address; any exception is logged
            // and otherwise ignored.
            stateDao.delete(state);
        } catch (Exception e) {
            L.e(TAG, "deleteState删除异常");
            e.printStackTrace();
        }
    }

    /**
     * 写入一系列历史数据
     */
    public void addDataAll(List<UserWorkData> data) {
        if (data == null) {
            return;
        }
        // Each item is stored through isDataAdded, which also reports whether it was new; items
        // under 30 are skipped.
        boolean isUpData = false;
        for (UserWorkData item : data) {
            // Only the work-time check applies here; the duration and address checks of addData
            // are not made for list items.
            if (item.getWorkTime() < 30) {
                continue;
            }
            // 给UI界面发送可能更改的消息（配合其他方法使用）（不一定内容会改变）
            if (isDataAdded(item)) {
                isUpData = true;
            }
        }
        if (isUpData) {
            // At most one event per call, however many items were new; none when every item was
            // skipped or replaced an existing row.
            EventBus.getDefault().post(new WorkDataAddedMsgEvent(true));
        }
    }

    /**
     * 写入单条历史数据
     */
    public void addData(UserWorkData data) {
        if (data == null) {
            return;
        }
        // 使用时间不足30则不写入
        if (data.getWorkTime() < 30) {
            return;
        }
        // 数据时间大于0
        if (data.getDuration() <= 0) {
            return;
        }
        // 地址不能为null为空
        if (data.getAddress() == null || data.getAddress().equals("")) {
            return;
        }

        // 给UI界面发送可能更改的消息（配合其他方法使用）（不一定内容会改变）
        if (isDataAdded(data)) {
            EventBus.getDefault().post(new WorkDataAddedMsgEvent(true));
        }
    }

    /**
     * Stores data keyed on (current user, address, start time). It returns false when earlier
     * rows were replaced and true when the record was new. Null data or a null start time
     * stores nothing and returns false.
     */
    public boolean isDataAdded(UserWorkData data) {
        if (data == null) {
            return false;
        }
        if (data.getStartTime() == null) {
            return false;
        }
        // The three where calls are joined with AND, so a match needs the same user, address and
        // start time; the user is the static appUserId, not any user id carried by data.
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        builder.where(UserWorkDataDao.Properties.Address.eq(data.getAddress()));
        builder.where(UserWorkDataDao.Properties.StartTime.eq(data.getStartTime()));
        // With more than one match, all matches are removed and data goes in with a generated key.
        // Example: two stored rows with this start time become a single row.
        if (builder.buildCount().count() > 1) {
            dataDao.deleteInTx(builder.build().list());
            dataDao.insertWithoutSettingPk(data);
            return false;
        }
        // At this point there is exactly one match or none; unique returns null for none.
        UserWorkData fist = builder.build().unique();
        if (fist != null) {
            try {
                dataDao.delete(fist);
            } catch (Exception e) {
                L.e(TAG, "isDataAdded删除异常");
                e.printStackTrace();
            }
            // Unlike the other branches, insert keeps whatever key data carries; it runs even when
            // the delete above failed and was only logged.
            dataDao.insert(data);
            return false;
        }
        // No match, so the record is new and gets a generated key.
        dataDao.insertWithoutSettingPk(data);
        return true;
    }

    /**
     * 读取历史数据
     */
    public List<UserWorkData> getData() {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // All of the current user's records across devices, oldest first; start times are ordered
        // as stored text.
        return builder.orderAsc(UserWorkDataDao.Properties.StartTime).list();
    }

    /**
     * 读取设备的历史数据
     */
    public List<UserWorkData> getData(String address) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        builder.where(UserWorkDataDao.Properties.Address.eq(address));
        return builder.orderAsc(UserWorkDataDao.Properties.StartTime).list();
    }

    /**
     * 获取历史使用次数
     *
     * @param startTime 起始时间，为空的时间则返回全部使用次数，有时间则为条件查询
     */
    public int getUsage(String startTime) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // An empty or null startTime counts every record of the user; otherwise only records whose
        // start time sorts strictly after it count, so one starting exactly at startTime is left
        // out. Rows are loaded and counted in memory.
        if (TextUtils.isEmpty(startTime)) {
            return builder.list().size();
        } else {
            return builder.where(UserWorkDataDao.Properties.StartTime.gt(startTime)).list().size();
        }
    }

    /**
     * 获取历史使用次数
     * 按地址获取
     */
    public int getUsage(String address, String startTime) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // Same rule as getUsage(String), further limited to one address.
        if (TextUtils.isEmpty(startTime)) {
            return builder.where(UserWorkDataDao.Properties.Address.eq(address)).list().size();
        } else {
            return builder.where(UserWorkDataDao.Properties.Address.eq(address)).where(UserWorkDataDao.Properties.StartTime.gt(startTime)).list().size();
        }
    }

    /**
     * 获取 历史使用天数
     *
     * @return 历史使用天数
     */
    public int getUseDays() {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        List<UserWorkData> list = builder.list();
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The day is the start-time text before the first space, and records sharing that
            // prefix count once. Example: three records with two distinct prefixes give 2.
            String[] split = list.get(i).getStartTime().split(" ");
            String date = split[0];
            if (!dates.contains(date)) {
                dates.add(date);
            }
        }
        return dates.size();
    }



    /**
     * 获取最近一次历史数据
     */
    public UserWorkData getLatestData() {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // Descending order on start time with one row kept gives the newest record; null when the
        // user has none.
        builder.orderDesc(UserWorkDataDao.Properties.StartTime).limit(1);
        return builder.unique();
    }

    /**
     * 获取最近一次历史数据
     * 根据地址判断，每个设备最近一次使用数据
     */
    public UserWorkData getLatestData(String address) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        builder.where(UserWorkDataDao.Properties.Address.eq(address));
        builder.orderDesc(UserWorkDataDao.Properties.StartTime).limit(1);
        // Same as getLatestData() but for a single device; null when that device has no records
        // for this user.
        return builder.unique();
    }

    /**
     * 删除历史数据
     */
    public void deleteHistory() {
        // Clears the records of every user and device, not only those of appUserId.
        dataDao.deleteAll();
    }

    /**
     * 删除某一个设备的历史数据
     */
    public void deleteHistory(String address) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        builder.where(UserWorkDataDao.Properties.Address.eq(address));
        // Only the current user's rows for this address are removed, in one transaction.
        dataDao.deleteInTx(builder.build().list());
    }

    /**
     * 获取设备更新数据
     *
     * @return 历史数据
     */
    public List<UserWorkData> getDeviceHistoryData() {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // The current user's records whose hid is 0, with no ordering applied.
        return builder.where(UserWorkDataDao.Properties.Hid.eq(0)).build().list();
    }

    /**
     * 获取某一设备的历史数据
     *
     * @param address 设备地址
     * @return address 的历史数据
     */
    public List<UserWorkData> getDeviceHistoryData(String address) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        builder.where(UserWorkDataDao.Properties.Address.eq(address));
        return builder.where(UserWorkDataDao.Properties.Hid.eq(0)).build().list();
    }

    /**
     * 在对应设备的数据中获取最大hid
     *
     * @param address 设备地址
     * @return hid
     */
    public int getMaxHidHistoryData(String address) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        // Both conditions in this one where call are joined with AND.
        builder.where(UserWorkDataDao.Properties.Address.eq(address), UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        UserWorkData unique = builder.orderDesc(UserWorkDataDao.Properties.Hid).limit(1).unique();
        // Returns 0 when no row matches or the top row's hid is null.
        if (unique == null || unique.getHid() == null) {
            return 0;
        }
        return unique.getHid();
    }

    /**
     * 在数据中获取最大hid
     *
     * @return hid
     */
    public int getMaxHidHistoryData() {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.AppUserId.eq(appUserId));
        // Same as the address form, but over all of the current user's devices.
        UserWorkData unique = builder.orderDesc(UserWorkDataDao.Properties.Hid).limit(1).unique();
        if (unique != null && unique.getHid() != null) {
            return unique.getHid();
        } else {
            return 0;
        }
    }

    /**
     * 存储闹铃
     *
     * @param alarmInfo 闹铃
     */
    public void saveAlarmInfo(AlarmInfo alarmInfo) {
        if (alarmInfo != null) {
            // The key is generated by the database; alarms are shared by all users.
            alarmDao.insertWithoutSettingPk(alarmInfo);
        }
    }

    /**
     * update finds the row by the alarm's key; null input does nothing.
     */
    public void updateAlarmInfo(AlarmInfo alarmInfo) {
        if (alarmInfo != null) {
            alarmDao.update(alarmInfo);
        }
    }

    /**
     * With isOpen true, only alarms whose Enabled column equals 1 are returned; either way the
     * list is sorted by Time ascending.
     */
    public List<AlarmInfo> getAlarmInfo(boolean isOpen) {
        QueryBuilder<AlarmInfo> alarmInfoQueryBuilder = alarmDao.queryBuilder();
        if (isOpen) {
            alarmInfoQueryBuilder.where(AlarmInfoDao.Properties.Enabled.eq(1));
        }
        return alarmInfoQueryBuilder.orderAsc(AlarmInfoDao.Properties.Time).list();
    }
    /**
     * 保存应用信息
     */
    public void addAppInfo(AppInfo appInfo) {
        if (null != mAppInfoDao) {
            // Clearing first leaves at most one app-info row after each call.
            mAppInfoDao.deleteAll();
            mAppInfoDao.insert(appInfo);
        }
    }

    /**
     * 查询应用信息
     */
    public AppInfo findAppInfo() {
        if (null != mAppInfoDao) {
            // Returns the first row, or null when the table is empty; since addAppInfo keeps one
            // row, that is the stored one.
            List<AppInfo> list = mAppInfoDao.queryBuilder().list();
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * 删除应用信息
     */
    public void deleteAppInfo() {
        if (null != mAppInfoDao) {
            mAppInfoDao.deleteAll();
        }
    }
}
