/*
 * Stores ZHECGHeartRate entities in the ZHECGHEART_RATE table through greenDAO's AbstractDao. Each
 * row holds an optional device MAC, an integer RECENT value and a date split into year, month,
 * week, day and hour. Writing goes through the bindValues overloads. Reading goes through readKey
 * and the readEntity overloads, which use the same column order as the Properties ordinals and the
 * CREATE TABLE statement. The id SQLite assigns on insert is stored back in the entity by
 * updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.ZHECGHeartRate;

/**
 * DAO for table "ZHECGHEART_RATE" of the old database, laid out as greenDAO's generator lays it out.
 */
public class ZHECGHeartRateDao extends AbstractDao<ZHECGHeartRate, Long> {

    /**
     * Must match the quoted table name in createTable.
     */
    public static final String TABLENAME = "ZHECGHEART_RATE";

    /**
     * Properties of entity ZHECGHeartRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 and give both the createTable column order and the offset added in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * RECENT is a plain int column with no nullable form, so a missing value cannot be stored
         * as NULL.
         */
        public final static Property Recent = new Property(2, int.class, "recent", false, "RECENT");
        public final static Property DateYear = new Property(3, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(4, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(5, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(6, int.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(7, int.class, "dateHour", false, "DATE_HOUR");
    }

    public ZHECGHeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes the statement fail if the table already exists; "IF NOT EXISTS
        // " makes a repeat call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only BLE_MAC lacks NOT NULL; _id gets a fresh value from AUTOINCREMENT when an insert
        // leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ZHECGHEART_RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"RECENT\" INTEGER NOT NULL ," + // 2: recent
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 3: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 4: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 5: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL ," + // 6: dateDay
                "\"DATE_HOUR\" INTEGER NOT NULL);"); // 7: dateHour
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZHECGHeartRate entity) {
        // Clears values left by the previous entity on this reused statement; otherwise a null id
        // or bleMac here would write the old value.
        stmt.clearBindings();

        // Statement indexes are 1-based, so ordinal 0 (id) binds at 1 and ordinal 7 (dateHour) at
        // 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        // The int widens to a long for binding; readEntity narrows it back with getInt, so values
        // within int range round-trip unchanged.
        stmt.bindLong(3, entity.getRecent());
        stmt.bindLong(4, entity.getDateYear());
        stmt.bindLong(5, entity.getDateMonth());
        stmt.bindLong(6, entity.getDateWeek());
        stmt.bindLong(7, entity.getDateDay());
        stmt.bindLong(8, entity.getDateHour());
    }

    /**
     * Keeps the same index order as the DatabaseStatement overload; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZHECGHeartRate entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getRecent());
        stmt.bindLong(4, entity.getDateYear());
        stmt.bindLong(5, entity.getDateMonth());
        stmt.bindLong(6, entity.getDateWeek());
        stmt.bindLong(7, entity.getDateDay());
        stmt.bindLong(8, entity.getDateHour());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL; offset is where this table's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ZHECGHeartRate readEntity(Cursor cursor, int offset) {
        // Passes columns to the constructor in ordinal order; with offset 0, RECENT is column 2
        // and DATE_HOUR column 7.
        ZHECGHeartRate entity = new ZHECGHeartRate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // recent
            cursor.getInt(offset + 3), // dateYear
            cursor.getInt(offset + 4), // dateMonth
            cursor.getInt(offset + 5), // dateWeek
            cursor.getInt(offset + 6), // dateDay
            cursor.getInt(offset + 7) // dateHour
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ZHECGHeartRate entity, int offset) {
        // Refreshes an existing entity in place from the row, reading each column at the same
        // offset as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecent(cursor.getInt(offset + 2));
        entity.setDateYear(cursor.getInt(offset + 3));
        entity.setDateMonth(cursor.getInt(offset + 4));
        entity.setDateWeek(cursor.getInt(offset + 5));
        entity.setDateDay(cursor.getInt(offset + 6));
        entity.setDateHour(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ZHECGHeartRate entity, long rowId) {
        // Writes SQLite's new rowid into the entity and returns it as the key, so the entity can
        // be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ZHECGHeartRate entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZHECGHeartRate entity) {
        // The entity must be non-null; a null id, as before the first insert, gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
