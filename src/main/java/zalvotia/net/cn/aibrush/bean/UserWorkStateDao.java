/*
 * Maps `UserWorkState` objects to and from rows of the `USER_WORK_STATE` SQLite table through
 * greenDAO's `AbstractDao`. `createTable` and `dropTable` manage the schema. The two `bindValues`
 * methods write an entity's twelve fields into statement parameters for insert and update. The
 * `readEntity` and `readKey` methods turn cursor columns back into objects. `updateKeyAfterInsert`
 * copies the row id SQLite assigns back onto the entity. Column order is shared by the
 * `Properties` ordinals, the CREATE TABLE text, the bind indexes and the cursor offsets, so adding
 * or moving a column means changing all four in step.
 */
package zalvotia.net.cn.aibrush.bean;

import zalvotia.net.cn.aibrush.dao.DaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WORK_STATE".
 */
public class UserWorkStateDao extends AbstractDao<UserWorkState, Long> {

    /**
     * Table name shared by the schema SQL and by greenDAO's generated queries; it must match the
     * quoted name in `createTable` and `dropTable`.
     */
    public static final String TABLENAME = "USER_WORK_STATE";

    /**
     * Properties of entity UserWorkState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which equals its cursor offset in
         * `readEntity` and is one less than its bind index. `Id` is the only primary-key property
         * and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Mode = new Property(2, Integer.class, "mode", false, "MODE");
        public final static Property PresetId = new Property(3, Integer.class, "presetId", false, "PRESET_ID");
        public final static Property FreqLevel = new Property(4, Integer.class, "freqLevel", false, "FREQ_LEVEL");
        public final static Property DutyLevel = new Property(5, Integer.class, "dutyLevel", false, "DUTY_LEVEL");
        public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
        public final static Property Battery = new Property(7, Double.class, "battery", false, "BATTERY");
        public final static Property MaxElectricity = new Property(8, Integer.class, "maxElectricity", false, "MAX_ELECTRICITY");
        public final static Property Capacity = new Property(9, Double.class, "capacity", false, "CAPACITY");
        public final static Property CreateTime = new Property(10, String.class, "createTime", false, "CREATE_TIME");
        public final static Property RemarkName = new Property(11, String.class, "remarkName", false, "REMARK_NAME");
    }


    public UserWorkStateDao(DaoConfig config) {
        super(config);
    }

    public UserWorkStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With `ifNotExists` true the statement becomes CREATE TABLE IF NOT EXISTS
        // "USER_WORK_STATE", so a repeated call does not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY aliases the SQLite rowid, so inserting with a null id gets a
        // generated value. No column is NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"MODE\" INTEGER," + // 2: mode
                "\"PRESET_ID\" INTEGER," + // 3: presetId
                "\"FREQ_LEVEL\" INTEGER," + // 4: freqLevel
                "\"DUTY_LEVEL\" INTEGER," + // 5: dutyLevel
                "\"DURATION\" INTEGER," + // 6: duration
                "\"BATTERY\" REAL," + // 7: battery
                "\"MAX_ELECTRICITY\" INTEGER," + // 8: maxElectricity
                "\"CAPACITY\" REAL," + // 9: capacity
                "\"CREATE_TIME\" TEXT," + // 10: createTime
                "\"REMARK_NAME\" TEXT);"); // 11: remarkName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkState entity) {
        // Parameters left unbound are NULL only if earlier bindings are cleared. Without this a
        // reused statement would keep the previous entity's value for any field that is null now.
        stmt.clearBindings();

        // Bind indexes are 1-based: the column at ordinal n binds at n+1, e.g. `presetId` (ordinal
        // 3) binds at 4.
        Long id = entity.getId();
        // A null id stays unbound and so is NULL, which lets SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            // The Integer is widened to long because `bindLong` is the only integer binder; the
            // INTEGER column holds it unchanged.
            stmt.bindLong(3, mode);
        }

        Integer presetId = entity.getPresetId();
        if (presetId != null) {
            stmt.bindLong(4, presetId);
        }

        Integer freqLevel = entity.getFreqLevel();
        if (freqLevel != null) {
            stmt.bindLong(5, freqLevel);
        }

        Integer dutyLevel = entity.getDutyLevel();
        if (dutyLevel != null) {
            stmt.bindLong(6, dutyLevel);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }

        Double battery = entity.getBattery();
        if (battery != null) {
            // Double fields go through `bindDouble` to match their REAL columns.
            stmt.bindDouble(8, battery);
        }

        Integer maxElectricity = entity.getMaxElectricity();
        if (maxElectricity != null) {
            stmt.bindLong(9, maxElectricity);
        }

        Double capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindDouble(10, capacity);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(12, remarkName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkState entity) {
        // Same mapping as the `DatabaseStatement` version but for Android's `SQLiteStatement`;
        // both must change together when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(3, mode);
        }

        Integer presetId = entity.getPresetId();
        if (presetId != null) {
            stmt.bindLong(4, presetId);
        }

        Integer freqLevel = entity.getFreqLevel();
        if (freqLevel != null) {
            stmt.bindLong(5, freqLevel);
        }

        Integer dutyLevel = entity.getDutyLevel();
        if (dutyLevel != null) {
            stmt.bindLong(6, dutyLevel);
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }

        Double battery = entity.getBattery();
        if (battery != null) {
            stmt.bindDouble(8, battery);
        }

        Integer maxElectricity = entity.getMaxElectricity();
        if (maxElectricity != null) {
            stmt.bindLong(9, maxElectricity);
        }

        Double capacity = entity.getCapacity();
        if (capacity != null) {
            stmt.bindDouble(10, capacity);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(11, createTime);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(12, remarkName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column, so it is read at `offset + 0`; `offset` lets the entity's
        // columns start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserWorkState readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. Each `isNull` check turns a NULL column into
        // a null wrapper instead of reading it as a number or string.
        UserWorkState entity = new UserWorkState( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mode
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // presetId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // freqLevel
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dutyLevel
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // battery
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxElectricity
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // capacity
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createTime
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // remarkName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserWorkState entity, int offset) {
        // Refreshes an existing object in place with the same column-to-field mapping as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPresetId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFreqLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDutyLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBattery(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setMaxElectricity(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCapacity(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemarkName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserWorkState entity, long rowId) {
        // Stores the generated row id on the entity so later updates or deletes by key find the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserWorkState entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWorkState entity) {
        // True once an id is set, either by the caller or by `updateKeyAfterInsert`.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update operations on this entity type.
        return true;
    }

}
