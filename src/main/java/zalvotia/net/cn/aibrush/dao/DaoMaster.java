/*
 * Defines version 11 of the greenDAO schema with four tables, and opens or upgrades the database
 * for it. The constructor registers the four DAO classes, whose configs each new DaoSession
 * copies, and createAllTables and dropAllTables handle the tables in the same order. OpenHelper
 * creates all tables on a fresh database. DevOpenHelper handles an upgrade by dropping every table
 * and creating it again, so stored rows do not survive a version change.
 */
package zalvotia.net.cn.aibrush.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper's onUpgrade run on an existing database, wiping all
     * four tables.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserWorkStateDao.createTable(db, ifNotExists);
        UserWorkDataDao.createTable(db, ifNotExists);
        AlarmInfoDao.createTable(db, ifNotExists);
        AppInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserWorkStateDao.dropTable(db, ifExists);
        UserWorkDataDao.dropTable(db, ifExists);
        AlarmInfoDao.dropTable(db, ifExists);
        AppInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false adds no IF NOT EXISTS guard, which fits a database that has just been created.
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop pass even for tables the older schema never had, and
            // onCreate then rebuilds all four from scratch.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserWorkStateDao.class);
        registerDaoClass(UserWorkDataDao.class);
        registerDaoClass(AlarmInfoDao.class);
        registerDaoClass(AppInfoDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope; DBHelper obtains its session through this overload.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database writable through DevOpenHelper, then builds a master and a
        // session over it in one step.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
