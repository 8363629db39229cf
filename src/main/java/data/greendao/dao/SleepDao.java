/*
 * Maps Sleep objects to the SLEEP table through greenDAO, using the same ten columns as
 * Sleep2503Dao: key, device string, subsection flag, light, deep and sober values, and a date down
 * to the day. bindValues fills statement parameters 1 to 10 from the getters, and readEntity reads
 * cursor columns offset to offset + 9 back into the object. The flag is stored as 1 or 0 and read
 * back as nonzero-means-true. An entity inserted without an id receives one from SQLite, copied
 * back by updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.Sleep;

/**
 * DAO for table "SLEEP" of the old database, laid out as greenDAO's generator lays it out.
 */
public class SleepDao extends AbstractDao<Sleep, Long> {

    public static final String TABLENAME = "SLEEP";

    /**
     * Properties of entity Sleep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id uses the object type Long so that null can mean not yet inserted, which hasKey
         * checks.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        /**
         * Ordinal 2 places the flag at cursor column offset + 2 and statement parameter 3.
         */
        public final static Property Subsection = new Property(2, boolean.class, "subsection", false, "SUBSECTION");
        public final static Property Light = new Property(3, int.class, "light", false, "LIGHT");
        public final static Property Deep = new Property(4, int.class, "deep", false, "DEEP");
        public final static Property Sober = new Property(5, int.class, "sober", false, "SOBER");
        public final static Property DateYear = new Property(6, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(8, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(9, int.class, "dateDay", false, "DATE_DAY");
    }

    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint string gives a plain CREATE TABLE, which fails if SLEEP already
        // exists; pass true to skip creation in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"SUBSECTION\" INTEGER NOT NULL ," + // 2: subsection
                "\"LIGHT\" INTEGER NOT NULL ," + // 3: light
                "\"DEEP\" INTEGER NOT NULL ," + // 4: deep
                "\"SOBER\" INTEGER NOT NULL ," + // 5: sober
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 7: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 8: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL);"); // 9: dateDay
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sleep entity) {
        // Removes the last entity's bindings; otherwise a null id or bleMac would be written with
        // the previous row's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null bleMac is simply not bound and ends up NULL in the TEXT column.
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        // Stores the flag as 1 for true and 0 for false.
        stmt.bindLong(3, entity.getSubsection() ? 1L: 0L);
        stmt.bindLong(4, entity.getLight());
        stmt.bindLong(5, entity.getDeep());
        stmt.bindLong(6, entity.getSober());
        stmt.bindLong(7, entity.getDateYear());
        stmt.bindLong(8, entity.getDateMonth());
        stmt.bindLong(9, entity.getDateWeek());
        stmt.bindLong(10, entity.getDateDay());
    }

    /**
     * Identical binding for Android's SQLiteStatement type; the Database overload above must stay
     * in step with it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sleep entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getSubsection() ? 1L: 0L);
        stmt.bindLong(4, entity.getLight());
        stmt.bindLong(5, entity.getDeep());
        stmt.bindLong(6, entity.getSober());
        stmt.bindLong(7, entity.getDateYear());
        stmt.bindLong(8, entity.getDateMonth());
        stmt.bindLong(9, entity.getDateWeek());
        stmt.bindLong(10, entity.getDateDay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key from offset + 0, or null if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sleep readEntity(Cursor cursor, int offset) {
        // Builds the entity from ten columns in ordinal order; for offset 0, deep is column 4 and
        // dateDay is column 9.
        Sleep entity = new Sleep( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getShort(offset + 2) != 0, // subsection
            cursor.getInt(offset + 3), // light
            cursor.getInt(offset + 4), // deep
            cursor.getInt(offset + 5), // sober
            cursor.getInt(offset + 6), // dateYear
            cursor.getInt(offset + 7), // dateMonth
            cursor.getInt(offset + 8), // dateWeek
            cursor.getInt(offset + 9) // dateDay
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Sleep entity, int offset) {
        // Updates an existing object in place from the row, setting all ten fields including a
        // possibly null id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubsection(cursor.getShort(offset + 2) != 0);
        entity.setLight(cursor.getInt(offset + 3));
        entity.setDeep(cursor.getInt(offset + 4));
        entity.setSober(cursor.getInt(offset + 5));
        entity.setDateYear(cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.getInt(offset + 7));
        entity.setDateWeek(cursor.getInt(offset + 8));
        entity.setDateDay(cursor.getInt(offset + 9));
     }

    /**
     * After an insert the generated row id becomes the entity's id and is also returned as its
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Sleep entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sleep entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the row has not been inserted, so greenDAO's save would insert rather than
     * update.
     */
    @Override
    public boolean hasKey(Sleep entity) {
        return entity.getId() != null;
    }

    /**
     * True lets greenDAO write into the entity, as the in-place readEntity and
     * updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
