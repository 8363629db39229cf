/*
 * Maps BLESteps objects to the BLESTEPS table for greenDAO with the same column, cursor and
 * parameter ordering as the other DAOs: Property ordinal n is cursor column offset + n and
 * statement parameter n + 1. The table holds just two columns, the key and the history flag, so
 * every method reads or writes only those two values.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.BLESteps;

/**
 * DAO for table "BLESTEPS" of the old database, laid out as greenDAO's generator lays it out.
 */
public class BLEStepsDao extends AbstractDao<BLESteps, Long> {

    public static final String TABLENAME = "BLESTEPS";

    /**
     * Properties of entity BLESteps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means HISTORY is the second cursor column and statement parameter 2.
         */
        public final static Property History = new Property(1, boolean.class, "history", false, "HISTORY");
    }

    public BLEStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HISTORY is NOT NULL, so each row must carry the flag, which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"BLESTEPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY\" INTEGER NOT NULL);"); // 1: history
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BLESteps entity) {
        // Clearing first makes a null id bind as NULL rather than a previous entity's key, so
        // SQLite assigns a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true binds as 1 and false as 0.
        stmt.bindLong(2, entity.getHistory() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BLESteps entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHistory() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BLESteps readEntity(Cursor cursor, int offset) {
        // Arguments follow the BLESteps constructor order; any nonzero stored value reads as true.
        BLESteps entity = new BLESteps( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // history
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BLESteps entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistory(cursor.getShort(offset + 1) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(BLESteps entity, long rowId) {
        // Copies the assigned row id into the entity so it can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BLESteps entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BLESteps entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
