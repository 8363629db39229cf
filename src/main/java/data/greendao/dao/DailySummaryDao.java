/*
 * Maps DailySummary objects to the DAILY_SUMMARY table for greenDAO: createTable builds the
 * schema, bindValues writes an entity into a statement and readEntity rebuilds it from a cursor.
 * Property ordinal n is cursor column offset + n and statement parameter n + 1, so the Properties
 * list, CREATE statement, both bind overloads and both read methods must change together. Distance
 * and calorie are the only REAL columns; the rest of the data columns are INTEGER NOT NULL, and
 * only BLE_MAC may be NULL.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.DailySummary;

/**
 * DAO for table "DAILY_SUMMARY" of the old database, laid out as greenDAO's generator lays it out.
 */
public class DailySummaryDao extends AbstractDao<DailySummary, Long> {

    public static final String TABLENAME = "DAILY_SUMMARY";

    /**
     * Properties of entity DailySummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The only nullable data column: bindValues skips it when null and readEntity maps a NULL
         * back to null.
         */
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property Step = new Property(2, int.class, "step", false, "STEP");
        /**
         * REAL columns; the float is widened to double on write and narrowed back on read, so 1.5f
         * km is stored as 1.5 and read as 1.5f.
         */
        public final static Property Distance = new Property(3, float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(4, float.class, "calorie", false, "CALORIE");
        public final static Property DateYear = new Property(5, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(6, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(7, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(8, int.class, "dateDay", false, "DATE_DAY");
    }

    public DailySummaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order; inserting a column anywhere but the end shifts every
        // later offset and parameter index.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_SUMMARY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"STEP\" INTEGER NOT NULL ," + // 2: step
                "\"DISTANCE\" REAL NOT NULL ," + // 3: distance
                "\"CALORIE\" REAL NOT NULL ," + // 4: calorie
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 5: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 6: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 7: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL);"); // 8: dateDay
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DailySummary entity) {
        // Clears the previous entity's values so a skipped null id or bleMac binds as NULL,
        // letting SQLite assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        // Parameters are 1-based: step has ordinal 2 and binds at 3, and so on to dateDay at 9.
        stmt.bindLong(3, entity.getStep());
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindDouble(5, entity.getCalorie());
        stmt.bindLong(6, entity.getDateYear());
        stmt.bindLong(7, entity.getDateMonth());
        stmt.bindLong(8, entity.getDateWeek());
        stmt.bindLong(9, entity.getDateDay());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does, only through Android's
     * SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DailySummary entity) {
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
        stmt.bindLong(6, entity.getDateYear());
        stmt.bindLong(7, entity.getDateMonth());
        stmt.bindLong(8, entity.getDateWeek());
        stmt.bindLong(9, entity.getDateDay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailySummary readEntity(Cursor cursor, int offset) {
        // Arguments follow the DailySummary constructor order, which matches the column order.
        DailySummary entity = new DailySummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // step
            cursor.getFloat(offset + 3), // distance
            cursor.getFloat(offset + 4), // calorie
            cursor.getInt(offset + 5), // dateYear
            cursor.getInt(offset + 6), // dateMonth
            cursor.getInt(offset + 7), // dateWeek
            cursor.getInt(offset + 8) // dateDay
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailySummary entity, int offset) {
        // Refreshes every field of an existing instance in place from the cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStep(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getFloat(offset + 3));
        entity.setCalorie(cursor.getFloat(offset + 4));
        entity.setDateYear(cursor.getInt(offset + 5));
        entity.setDateMonth(cursor.getInt(offset + 6));
        entity.setDateWeek(cursor.getInt(offset + 7));
        entity.setDateDay(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(DailySummary entity, long rowId) {
        // Writes the new row id back so the same object can later be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailySummary entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailySummary entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
