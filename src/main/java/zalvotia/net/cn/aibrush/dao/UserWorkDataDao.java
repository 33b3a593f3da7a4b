/*
 * Maps UserWorkData objects to and from the USER_WORK_DATA SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the statement bind indexes
 * (ordinal + 1) and the cursor offsets (offset + ordinal) all use one column order and must change
 * together. On writes, AbstractDao calls bindValues to fill a prepared statement and then
 * updateKeyAfterInsert to store the new row id. On reads, it calls readKey, or one of the
 * readEntity overloads, with the position of the entity's first column in the cursor row.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.UserWorkData;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WORK_DATA".
*/
public class UserWorkDataDao extends AbstractDao<UserWorkData, Long> {

    /**
     * Table name used by queries; it must equal the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_WORK_DATA";

    /**
     * Properties of entity UserWorkData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key and maps to column "_id", not "ID". The ordinal of each
         * property is its column position, so adding a column means appending here and in every
         * bind and read method at the same index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Mode = new Property(2, Integer.class, "mode", false, "MODE");
        public final static Property PresetId = new Property(3, Integer.class, "presetId", false, "PRESET_ID");
        public final static Property FreqLevel = new Property(4, Integer.class, "freqLevel", false, "FREQ_LEVEL");
        public final static Property DutyLevel = new Property(5, Integer.class, "dutyLevel", false, "DUTY_LEVEL");
        public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property WorkTime = new Property(8, Integer.class, "workTime", false, "WORK_TIME");
        public final static Property OverPowerCount = new Property(9, Integer.class, "overPowerCount", false, "OVER_POWER_COUNT");
        public final static Property OverPowerTime = new Property(10, Integer.class, "overPowerTime", false, "OVER_POWER_TIME");
        public final static Property LeftBrushTime = new Property(11, Integer.class, "leftBrushTime", false, "LEFT_BRUSH_TIME");
        public final static Property RightBrushTime = new Property(12, Integer.class, "rightBrushTime", false, "RIGHT_BRUSH_TIME");
        public final static Property Hid = new Property(13, Integer.class, "hid", false, "HID");
        public final static Property Score = new Property(14, Integer.class, "score", false, "SCORE");
        public final static Property Range = new Property(15, Integer.class, "range", false, "RANGE");
        public final static Property Evenness = new Property(16, Integer.class, "evenness", false, "EVENNESS");
        public final static Property AppUserId = new Property(17, Integer.class, "appUserId", false, "APP_USER_ID");
    }


    /**
     * The config supplies the table metadata and statements that AbstractDao works with.
     */
    public UserWorkDataDao(DaoConfig config) {
        super(config);
    }
    
    public UserWorkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Reused for the index statement below, so a repeated call with ifNotExists true skips
        // both the table and the index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so an insert that
        // leaves it unbound (null id) gets a fresh rowid from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"MODE\" INTEGER," + // 2: mode
                "\"PRESET_ID\" INTEGER," + // 3: presetId
                "\"FREQ_LEVEL\" INTEGER," + // 4: freqLevel
                "\"DUTY_LEVEL\" INTEGER," + // 5: dutyLevel
                "\"DURATION\" INTEGER," + // 6: duration
                "\"START_TIME\" TEXT," + // 7: startTime
                "\"WORK_TIME\" INTEGER," + // 8: workTime
                "\"OVER_POWER_COUNT\" INTEGER," + // 9: overPowerCount
                "\"OVER_POWER_TIME\" INTEGER," + // 10: overPowerTime
                "\"LEFT_BRUSH_TIME\" INTEGER," + // 11: leftBrushTime
                "\"RIGHT_BRUSH_TIME\" INTEGER," + // 12: rightBrushTime
                "\"HID\" INTEGER," + // 13: hid
                "\"SCORE\" INTEGER," + // 14: score
                "\"RANGE\" INTEGER," + // 15: range
                "\"EVENNESS\" INTEGER," + // 16: evenness
                "\"APP_USER_ID\" INTEGER);"); // 17: appUserId
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WORK_DATA_START_TIME ON \"USER_WORK_DATA\"" +
                " (\"START_TIME\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the START_TIME index together with the table, so no separate DROP INDEX is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds entity fields to a statement over greenDAO's Database wrapper, while the
     * SQLiteStatement overload below does the same for the plain Android statement. The two must
     * stay identical, or inserts behave differently depending on which path AbstractDao takes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkData entity) {
        // Clearing first matters because statements are reused: a null field is simply not bound,
        // and only a cleared parameter reads as NULL in SQLite. Without it, a value left over from
        // the previous entity would be written instead.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so column ordinal 0 binds at index 1. A null id is left
            // unbound so SQLite assigns the rowid.
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            // Integer fields widen to long for bindLong, and the INTEGER column stores them
            // exactly.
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
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            // START_TIME is TEXT and indexed, so queries that filter or sort by it can use the
            // index.
            stmt.bindString(8, startTime);
        }
 
        Integer workTime = entity.getWorkTime();
        if (workTime != null) {
            stmt.bindLong(9, workTime);
        }
 
        Integer overPowerCount = entity.getOverPowerCount();
        if (overPowerCount != null) {
            stmt.bindLong(10, overPowerCount);
        }
 
        Integer overPowerTime = entity.getOverPowerTime();
        if (overPowerTime != null) {
            stmt.bindLong(11, overPowerTime);
        }
 
        Integer leftBrushTime = entity.getLeftBrushTime();
        if (leftBrushTime != null) {
            stmt.bindLong(12, leftBrushTime);
        }
 
        Integer rightBrushTime = entity.getRightBrushTime();
        if (rightBrushTime != null) {
            stmt.bindLong(13, rightBrushTime);
        }
 
        Integer hid = entity.getHid();
        if (hid != null) {
            stmt.bindLong(14, hid);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(15, score);
        }
 
        Integer range = entity.getRange();
        if (range != null) {
            stmt.bindLong(16, range);
        }
 
        Integer evenness = entity.getEvenness();
        if (evenness != null) {
            stmt.bindLong(17, evenness);
        }
 
        Integer appUserId = entity.getAppUserId();
        if (appUserId != null) {
            // Index 18 is the last of the 18 parameters, matching APP_USER_ID at ordinal 17.
            stmt.bindLong(18, appUserId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, with index n taking the column at ordinal n
     * − 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkData entity) {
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
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }
 
        Integer workTime = entity.getWorkTime();
        if (workTime != null) {
            stmt.bindLong(9, workTime);
        }
 
        Integer overPowerCount = entity.getOverPowerCount();
        if (overPowerCount != null) {
            stmt.bindLong(10, overPowerCount);
        }
 
        Integer overPowerTime = entity.getOverPowerTime();
        if (overPowerTime != null) {
            stmt.bindLong(11, overPowerTime);
        }
 
        Integer leftBrushTime = entity.getLeftBrushTime();
        if (leftBrushTime != null) {
            stmt.bindLong(12, leftBrushTime);
        }
 
        Integer rightBrushTime = entity.getRightBrushTime();
        if (rightBrushTime != null) {
            stmt.bindLong(13, rightBrushTime);
        }
 
        Integer hid = entity.getHid();
        if (hid != null) {
            stmt.bindLong(14, hid);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(15, score);
        }
 
        Integer range = entity.getRange();
        if (range != null) {
            stmt.bindLong(16, range);
        }
 
        Integer evenness = entity.getEvenness();
        if (evenness != null) {
            stmt.bindLong(17, evenness);
        }
 
        Integer appUserId = entity.getAppUserId();
        if (appUserId != null) {
            stmt.bindLong(18, appUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column. offset is where this entity's columns start in the
        // cursor row, so a query that puts other columns first passes a non-zero offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserWorkData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. Each column becomes null when SQL NULL, instead of the
        // 0 or empty value the Cursor getters would return. For offset 3, address is read from
        // column 4 and appUserId from column 20.
        UserWorkData entity = new UserWorkData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mode
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // presetId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // freqLevel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dutyLevel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // workTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // overPowerCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // overPowerTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // leftBrushTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // rightBrushTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // hid
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // score
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // range
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // evenness
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // appUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserWorkData entity, int offset) {
        // Overwrites every field of an existing instance with the row, including nulls, so no
        // stale value from before the read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPresetId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFreqLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDutyLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOverPowerCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setOverPowerTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLeftBrushTime(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRightBrushTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setHid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setScore(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRange(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setEvenness(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAppUserId(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserWorkData entity, long rowId) {
        // Called after an insert with the rowid SQLite returned. Because "_id" aliases the rowid,
        // this is the entity's key from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserWorkData entity) {
        // Accepts null and returns null, unlike hasKey below, which dereferences the entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserWorkData entity) {
        // A null id means the entity has not been inserted, or was given no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
