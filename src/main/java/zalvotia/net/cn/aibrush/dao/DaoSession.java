/*
 * Holds one DAO per entity type for a single greenDAO session. The constructor copies each DAO
 * config from the master's map, so identity-scope settings stay private to this session. It then
 * builds the four DAOs over the same database and registers each under its entity class. clear()
 * empties the cached objects of all four scopes without touching the database.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.AppInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userWorkStateDaoConfig;
    private final DaoConfig userWorkDataDaoConfig;
    private final DaoConfig alarmInfoDaoConfig;
    private final DaoConfig appInfoDaoConfig;

    private final UserWorkStateDao userWorkStateDao;
    private final UserWorkDataDao userWorkDataDao;
    private final AlarmInfoDao alarmInfoDao;
    private final AppInfoDao appInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<?
            extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // initIdentityScope runs on the copy before the DAOs below are built on it, so each DAO
        // uses the scope type passed to this session.
        userWorkStateDaoConfig = daoConfigMap.get(UserWorkStateDao.class).clone();
        userWorkStateDaoConfig.initIdentityScope(type);

        userWorkDataDaoConfig = daoConfigMap.get(UserWorkDataDao.class).clone();
        userWorkDataDaoConfig.initIdentityScope(type);

        alarmInfoDaoConfig = daoConfigMap.get(AlarmInfoDao.class).clone();
        alarmInfoDaoConfig.initIdentityScope(type);

        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        // Every DAO receives this session, so all four work against the one database given to the
        // constructor.
        userWorkStateDao = new UserWorkStateDao(userWorkStateDaoConfig, this);
        userWorkDataDao = new UserWorkDataDao(userWorkDataDaoConfig, this);
        alarmInfoDao = new AlarmInfoDao(alarmInfoDaoConfig, this);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);

        // Registering by entity class lets the base session send generic calls for an entity to
        // its DAO.
        registerDao(UserWorkState.class, userWorkStateDao);
        registerDao(UserWorkData.class, userWorkDataDao);
        registerDao(AlarmInfo.class, alarmInfoDao);
        registerDao(AppInfo.class, appInfoDao);
    }
    
    public void clear() {
        // Only the in-memory caches are emptied; later reads load fresh objects from the database.
        userWorkStateDaoConfig.clearIdentityScope();
        userWorkDataDaoConfig.clearIdentityScope();
        alarmInfoDaoConfig.clearIdentityScope();
        appInfoDaoConfig.clearIdentityScope();
    }

    public UserWorkStateDao getUserWorkStateDao() {
        return userWorkStateDao;
    }

    public UserWorkDataDao getUserWorkDataDao() {
        return userWorkDataDao;
    }

    public AlarmInfoDao getAlarmInfoDao() {
        return alarmInfoDao;
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }
}
