/*
 * Maps StepHeartRate objects to rows of the STEP_HEART_RATE SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. One column order is repeated throughout: the Properties
 * ordinals, the CREATE TABLE column list, the cursor offsets in readEntity and, shifted by one,
 * the bind indices in both bindValues overloads. createTable must run before any insert or query.
 * After an insert, updateKeyAfterInsert stores the new row id, which getKey and hasKey read back
 * later.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.StepHeartRate;

/**
 * DAO for table "STEP_HEART_RATE" of the old database, laid out as greenDAO's generator lays it out.
 */
public class StepHeartRateDao extends AbstractDao<StepHeartRate, Long> {

    public static final String TABLENAME = "STEP_HEART_RATE";

    /**
     * Properties of entity StepHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, column position and cursor offset are the same number, and the bind index is
         * the ordinal plus one; e.g. DateMinute has ordinal 8, is read at offset + 8 and bound at
         * index 9. Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property HeartRate = new Property(2, int.class, "heartRate", false, "HEART_RATE");
        public final static Property DateYear = new Property(3, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(4, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(5, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(6, int.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(7, int.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMinute = new Property(8, int.class, "dateMinute", false, "DATE_MINUTE");
    }

    public StepHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name; with false and the table
        // already present, SQLite rejects the statement and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id is an alias for SQLite's rowid; BLE_MAC is the only data
        // column allowed to hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_HEART_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 2: heartRate
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 3: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 4: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 5: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL ," + // 6: dateDay
                "\"DATE_HOUR\" INTEGER NOT NULL ," + // 7: dateHour
                "\"DATE_MINUTE\" INTEGER NOT NULL);"); // 8: dateMinute
    }

    /**
     * Bind indices are property ordinal + 1 because SQLite parameters count from 1. The
     * SQLiteStatement overload below must bind the same values in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StepHeartRate entity) {
        // The statement is reused across entities; without clearing, a null id or bleMac would
        // keep the previous entity's value instead of reading as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound inserts NULL into the INTEGER PRIMARY KEY, so SQLite assigns
        // a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getDateYear());
        stmt.bindLong(5, entity.getDateMonth());
        stmt.bindLong(6, entity.getDateWeek());
        stmt.bindLong(7, entity.getDateDay());
        stmt.bindLong(8, entity.getDateHour());
        stmt.bindLong(9, entity.getDateMinute());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepHeartRate entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getDateYear());
        stmt.bindLong(5, entity.getDateMonth());
        stmt.bindLong(6, entity.getDateWeek());
        stmt.bindLong(7, entity.getDateDay());
        stmt.bindLong(8, entity.getDateHour());
        stmt.bindLong(9, entity.getDateMinute());
    }

    /**
     * offset is where this entity's columns begin in the cursor row, so the key sits at offset +
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * id and bleMac go through isNull because getLong returns 0 for NULL, which would look like a
     * real key; the NOT NULL integer columns are read directly.
     */
    @Override
    public StepHeartRate readEntity(Cursor cursor, int offset) {
        StepHeartRate entity = new StepHeartRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // heartRate
            cursor.getInt(offset + 3), // dateYear
            cursor.getInt(offset + 4), // dateMonth
            cursor.getInt(offset + 5), // dateWeek
            cursor.getInt(offset + 6), // dateDay
            cursor.getInt(offset + 7), // dateHour
            cursor.getInt(offset + 8) // dateMinute
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepHeartRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeartRate(cursor.getInt(offset + 2));
        entity.setDateYear(cursor.getInt(offset + 3));
        entity.setDateMonth(cursor.getInt(offset + 4));
        entity.setDateWeek(cursor.getInt(offset + 5));
        entity.setDateDay(cursor.getInt(offset + 6));
        entity.setDateHour(cursor.getInt(offset + 7));
        entity.setDateMinute(cursor.getInt(offset + 8));
     }

    /**
     * Writes the SQLite-assigned row id into the entity so later updates and deletes find the row;
     * an insert returning rowId 5 sets id to 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(StepHeartRate entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StepHeartRate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A non-null id marks the entity as stored, so greenDAO's save updates it instead of inserting
     * it.
     */
    @Override
    public boolean hasKey(StepHeartRate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
