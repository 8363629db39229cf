/*
 * Maps Steps2503 objects to the STEPS2503 SQLite table through greenDAO's AbstractDao, keyed by a
 * Long row id. Writes pass through bindValues and reads through readEntity, and both follow the
 * column order fixed by Properties and createTable, with bind indices one above the ordinals.
 * Floats are stored as REAL and the boolean history as INTEGER 0 or 1. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity for getKey and hasKey.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.Steps2503;

/**
 * DAO for table "STEPS2503" of the old database, laid out as greenDAO's generator lays it out.
 */
public class Steps2503Dao extends AbstractDao<Steps2503, Long> {

    /**
     * DaoConfig reads this field to name the table in the SQL it builds, while createTable spells
     * the name out literally, so the two must stay equal.
     */
    public static final String TABLENAME = "STEPS2503";

    /**
     * Properties of entity Steps2503.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Step = new Property(2, int.class, "step", false, "STEP");
        public final static Property Distance = new Property(3, float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(4, float.class, "calorie", false, "CALORIE");
        /**
         * Declared boolean but kept in an INTEGER column: bindValues writes 1 or 0, and readEntity
         * treats any non-zero value as true.
         */
        public final static Property History = new Property(5, boolean.class, "history", false, "HISTORY");
        public final static Property DateYear = new Property(6, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(8, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(9, int.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(10, int.class, "dateHour", false, "DATE_HOUR");
    }

    public Steps2503Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "STEPS2503"; with
        // false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEPS2503\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"STEP\" INTEGER NOT NULL ," + // 2: step
                "\"DISTANCE\" REAL NOT NULL ," + // 3: distance
                "\"CALORIE\" REAL NOT NULL ," + // 4: calorie
                "\"HISTORY\" INTEGER NOT NULL ," + // 5: history
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 7: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 8: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL ," + // 9: dateDay
                "\"DATE_HOUR\" INTEGER NOT NULL);"); // 10: dateHour
    }

    /**
     * AbstractDao declares one overload for greenDAO's Database statement and one for a raw
     * Android SQLiteStatement; both must bind the same values at the same indices, here 1 to 11
     * for ordinals 0 to 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Steps2503 entity) {
        // Clearing first matters because the statement is reused; skipped parameters must read as
        // NULL, not as the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getStep());
        // The float widens exactly to double, so REAL holds precisely the float value; e.g. 1.25f
        // is stored as 1.25 and getFloat returns 1.25f.
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindDouble(5, entity.getCalorie());
        // true becomes 1 and false becomes 0, the form readEntity decodes with getShort != 0.
        stmt.bindLong(6, entity.getHistory() ? 1L: 0L);
        stmt.bindLong(7, entity.getDateYear());
        stmt.bindLong(8, entity.getDateMonth());
        stmt.bindLong(9, entity.getDateWeek());
        stmt.bindLong(10, entity.getDateDay());
        stmt.bindLong(11, entity.getDateHour());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Steps2503 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getStep());
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindDouble(5, entity.getCalorie());
        stmt.bindLong(6, entity.getHistory() ? 1L: 0L);
        stmt.bindLong(7, entity.getDateYear());
        stmt.bindLong(8, entity.getDateMonth());
        stmt.bindLong(9, entity.getDateWeek());
        stmt.bindLong(10, entity.getDateDay());
        stmt.bindLong(11, entity.getDateHour());
    }

    /**
     * offset lets this entity's columns start partway through a cursor row, as in a join; the key
     * is read at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * isNull guards the two nullable columns; getLong would give 0 for a NULL id,
     * indistinguishable from a real key.
     */
    @Override
    public Steps2503 readEntity(Cursor cursor, int offset) {
        Steps2503 entity = new Steps2503( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // step
            cursor.getFloat(offset + 3), // distance
            cursor.getFloat(offset + 4), // calorie
            cursor.getShort(offset + 5) != 0, // history
            cursor.getInt(offset + 6), // dateYear
            cursor.getInt(offset + 7), // dateMonth
            cursor.getInt(offset + 8), // dateWeek
            cursor.getInt(offset + 9), // dateDay
            cursor.getInt(offset + 10) // dateHour
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place using the same offsets as the constructor path
     * above; the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, Steps2503 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStep(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getFloat(offset + 3));
        entity.setCalorie(cursor.getFloat(offset + 4));
        entity.setHistory(cursor.getShort(offset + 5) != 0);
        entity.setDateYear(cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.getInt(offset + 7));
        entity.setDateWeek(cursor.getInt(offset + 8));
        entity.setDateDay(cursor.getInt(offset + 9));
        entity.setDateHour(cursor.getInt(offset + 10));
     }

    /**
     * Stores the SQLite-assigned row id in the entity so later updates and deletes target this
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Steps2503 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Steps2503 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A non-null id marks the entity as stored, so save chooses update over insert.
     */
    @Override
    public boolean hasKey(Steps2503 entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class change instances in place, as updateKeyAfterInsert and
     * the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
