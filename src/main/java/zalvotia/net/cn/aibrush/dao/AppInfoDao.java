/*
 * Maps AppInfo objects to rows of the APP_INFO SQLite table for greenDAO: a Long key in _id, five
 * text columns (product name, start page, bind image and two explain images) and an Integer client
 * id. bindValues writes an entity into statement parameters 1 to 7, and readEntity rebuilds one
 * from cursor columns offset+0 to offset+6. An insert hands SQLite's row id back to the entity
 * through updateKeyAfterInsert. The Properties ordinals, the createTable column order, the bind
 * indexes and the cursor offsets must move together whenever a column is added or reordered.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.AppInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_INFO".
*/
public class AppInfoDao extends AbstractDao<AppInfo, Long> {

    /**
     * greenDAO names the table by this; createTable and dropTable spell the same name, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "APP_INFO";

    /**
     * Properties of entity AppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 equal the cursor offsets and the bind indexes minus one; true marks _id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductName = new Property(1, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property StartPage = new Property(2, String.class, "startPage", false, "START_PAGE");
        public final static Property BindImage = new Property(3, String.class, "bindImage", false, "BIND_IMAGE");
        public final static Property ExplainImageOne = new Property(4, String.class, "explainImageOne", false, "EXPLAIN_IMAGE_ONE");
        public final static Property ExplainImageTwo = new Property(5, String.class, "explainImageTwo", false, "EXPLAIN_IMAGE_TWO");
        /**
         * ClientId is an Integer, so it can be null, unlike a primitive field.
         */
        public final static Property ClientId = new Property(6, Integer.class, "clientId", false, "CLIENT_ID");
    }


    public AppInfoDao(DaoConfig config) {
        super(config);
    }

    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left alone instead of failing the
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column but the key carries a constraint, so every value may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_NAME\" TEXT," + // 1: productName
                "\"START_PAGE\" TEXT," + // 2: startPage
                "\"BIND_IMAGE\" TEXT," + // 3: bindImage
                "\"EXPLAIN_IMAGE_ONE\" TEXT," + // 4: explainImageOne
                "\"EXPLAIN_IMAGE_TWO\" TEXT," + // 5: explainImageTwo
                "\"CLIENT_ID\" INTEGER);"); // 6: clientId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfo entity) {
        // Clears the earlier bindings first, so a field that is null now does not keep a value
        // bound for the previous entity.
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable field is bound only when it is set; a null stays unbound and is stored as
        // NULL.
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(2, productName);
        }

        String startPage = entity.getStartPage();
        if (startPage != null) {
            stmt.bindString(3, startPage);
        }

        String bindImage = entity.getBindImage();
        if (bindImage != null) {
            stmt.bindString(4, bindImage);
        }

        String explainImageOne = entity.getExplainImageOne();
        if (explainImageOne != null) {
            stmt.bindString(5, explainImageOne);
        }

        String explainImageTwo = entity.getExplainImageTwo();
        if (explainImageTwo != null) {
            stmt.bindString(6, explainImageTwo);
        }

        // The Integer is widened for bindLong; readEntity reads it back with getInt.
        Integer clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(7, clientId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfo entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null when the row's _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        AppInfo entity = new AppInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Each column is checked for NULL first, so a missing client id becomes null rather than
        // the 0 that getInt would give.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartPage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBindImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExplainImageOne(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExplainImageTwo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClientId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppInfo entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AppInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write an entity's changes back to its row.
        return true;
    }
    
}
