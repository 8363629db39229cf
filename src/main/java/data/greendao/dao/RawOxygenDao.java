/*
 * Converts RawOxygen objects to and from rows of the RAW_OXYGEN table for greenDAO's AbstractDao.
 * Writing goes through bindValues, which fills numbered statement parameters from the getters, and
 * reading goes through readEntity, which pulls consecutive cursor columns into the constructor or
 * the setters. Both directions rely on one fixed column order, given by the Properties ordinals
 * and the CREATE TABLE text: _id, BLE_MAC, OXYGEN, then seven date and time fields. Inserted rows
 * get their _id from SQLite, and updateKeyAfterInsert writes it back into the object.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.RawOxygen;

/**
 * DAO for table "RAW_OXYGEN" of the old database, laid out as greenDAO's generator lays it out.
 */
public class RawOxygenDao extends AbstractDao<RawOxygen, Long> {

    /**
     * Table name matching the one in the CREATE TABLE statement below; the two must stay equal.
     */
    public static final String TABLENAME = "RAW_OXYGEN";

    /**
     * Properties of entity RawOxygen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Oxygen sits at ordinal 2, so it is read at cursor column offset + 2 and bound as
         * parameter 3.
         */
        public final static Property Oxygen = new Property(2, int.class, "oxygen", false, "OXYGEN");
        public final static Property DateYear = new Property(3, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(4, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(5, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(6, int.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(7, int.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMinute = new Property(8, int.class, "dateMinute", false, "DATE_MINUTE");
        public final static Property DateSecond = new Property(9, int.class, "dateSecond", false, "DATE_SECOND");
    }

    /**
     * The config carries the table's column information and statements that AbstractDao uses; the
     * session groups this DAO with the others.
     */
    public RawOxygenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only BLE_MAC can be NULL; every int field is declared NOT NULL, which matches its
        // primitive Java type.
        db.execSQL("CREATE TABLE " + constraint + "\"RAW_OXYGEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"OXYGEN\" INTEGER NOT NULL ," + // 2: oxygen
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 3: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 4: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 5: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL ," + // 6: dateDay
                "\"DATE_HOUR\" INTEGER NOT NULL ," + // 7: dateHour
                "\"DATE_MINUTE\" INTEGER NOT NULL ," + // 8: dateMinute
                "\"DATE_SECOND\" INTEGER NOT NULL);"); // 9: dateSecond
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RawOxygen entity) {
        // Clears earlier values first, because any parameter left unbound must read as NULL for
        // this entity and not keep an older one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null bleMac is skipped, so after the clear above it is stored as NULL, which the TEXT
        // column allows.
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        // The int getters widen to long for bindLong; a stored oxygen value of 97, for example,
        // comes back from getInt as 97.
        stmt.bindLong(3, entity.getOxygen());
        stmt.bindLong(4, entity.getDateYear());
        stmt.bindLong(5, entity.getDateMonth());
        stmt.bindLong(6, entity.getDateWeek());
        stmt.bindLong(7, entity.getDateDay());
        stmt.bindLong(8, entity.getDateHour());
        stmt.bindLong(9, entity.getDateMinute());
        stmt.bindLong(10, entity.getDateSecond());
    }

    /**
     * Same indexes and values as the Database overload above, for callers that work with Android's
     * SQLiteStatement directly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RawOxygen entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getOxygen());
        stmt.bindLong(4, entity.getDateYear());
        stmt.bindLong(5, entity.getDateMonth());
        stmt.bindLong(6, entity.getDateWeek());
        stmt.bindLong(7, entity.getDateDay());
        stmt.bindLong(8, entity.getDateHour());
        stmt.bindLong(9, entity.getDateMinute());
        stmt.bindLong(10, entity.getDateSecond());
    }

    /**
     * Reads only the key column, at offset + 0, returning null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads ten columns from offset to offset + 9 in ordinal order; with a join that places this
     * table's columns from column 10, offset is 10 and oxygen is read from column 12.
     */
    @Override
    public RawOxygen readEntity(Cursor cursor, int offset) {
        RawOxygen entity = new RawOxygen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // oxygen
            cursor.getInt(offset + 3), // dateYear
            cursor.getInt(offset + 4), // dateMonth
            cursor.getInt(offset + 5), // dateWeek
            cursor.getInt(offset + 6), // dateDay
            cursor.getInt(offset + 7), // dateHour
            cursor.getInt(offset + 8), // dateMinute
            cursor.getInt(offset + 9) // dateSecond
        );
        return entity;
    }

    /**
     * Refills an entity that already exists, setting every field so the object matches the row
     * exactly.
     */
    @Override
    public void readEntity(Cursor cursor, RawOxygen entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOxygen(cursor.getInt(offset + 2));
        entity.setDateYear(cursor.getInt(offset + 3));
        entity.setDateMonth(cursor.getInt(offset + 4));
        entity.setDateWeek(cursor.getInt(offset + 5));
        entity.setDateDay(cursor.getInt(offset + 6));
        entity.setDateHour(cursor.getInt(offset + 7));
        entity.setDateMinute(cursor.getInt(offset + 8));
        entity.setDateSecond(cursor.getInt(offset + 9));
     }

    /**
     * rowId is the value SQLite assigned to _id during the insert; it is stored in the entity and
     * also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(RawOxygen entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Yields null for a missing entity or an unsaved one, since an unsaved entity has no id.
     */
    @Override
    public Long getKey(RawOxygen entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, either set by hand or copied in after an insert.
     */
    @Override
    public boolean hasKey(RawOxygen entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO change entity fields in place, as the setter-based readEntity
     * and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
