/*
 * Maps FitCloudMeasure entities to rows of one SQLite table through greenDAO's AbstractDao.
 * createTable defines the thirteen columns, the two bindValues overloads write an entity into a
 * prepared statement, and readKey and the two readEntity methods rebuild it from a cursor row. The
 * column order in createTable, the ordinals in Properties, the bind indexes (ordinal plus one) and
 * the cursor offsets (offset plus ordinal) all encode one layout, so adding or reordering a column
 * means changing all four together. After an insert, updateKeyAfterInsert writes the generated row
 * id back into the entity, and from then on hasKey reports true.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.FitCloudMeasure;

/**
 * DAO for table "FIT_CLOUD_MEASURE" of the old database, laid out as greenDAO's generator lays it out.
 */
public class FitCloudMeasureDao extends AbstractDao<FitCloudMeasure, Long> {

    /**
     * Must match the table name written into the CREATE TABLE statement in createTable.
     */
    public static final String TABLENAME = "FIT_CLOUD_MEASURE";

    /**
     * Properties of entity FitCloudMeasure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property HeartRate = new Property(2, int.class, "heartRate", false, "HEART_RATE");
        public final static Property Oxygen = new Property(3, int.class, "oxygen", false, "OXYGEN");
        public final static Property Sbp = new Property(4, int.class, "sbp", false, "SBP");
        public final static Property Dbp = new Property(5, int.class, "dbp", false, "DBP");
        public final static Property DateYear = new Property(6, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(7, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(8, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(9, int.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(10, int.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMinute = new Property(11, int.class, "dateMinute", false, "DATE_MINUTE");
        public final static Property DateSecond = new Property(12, int.class, "dateSecond", false, "DATE_SECOND");
    }

    /**
     * Receives its config and owning session and passes both unchanged to AbstractDao.
     */
    public FitCloudMeasureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there lets SQLite assign the
        // next row id; BLE_MAC is the only nullable data column, and every reading and date part
        // is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FIT_CLOUD_MEASURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 2: heartRate
                "\"OXYGEN\" INTEGER NOT NULL ," + // 3: oxygen
                "\"SBP\" INTEGER NOT NULL ," + // 4: sbp
                "\"DBP\" INTEGER NOT NULL ," + // 5: dbp
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 6: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 7: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 8: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL ," + // 9: dateDay
                "\"DATE_HOUR\" INTEGER NOT NULL ," + // 10: dateHour
                "\"DATE_MINUTE\" INTEGER NOT NULL ," + // 11: dateMinute
                "\"DATE_SECOND\" INTEGER NOT NULL);"); // 12: dateSecond
    }

    /**
     * Fills a statement whose parameters follow this table's column order: parameter n holds the
     * column with ordinal n-1, e.g. heartRate (ordinal 2) goes to parameter 3 and dateSecond
     * (ordinal 12) to parameter 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudMeasure entity) {
        // Statements are reused across entities, so old values are cleared first; a null id or
        // bleMac then stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert lets SQLite choose the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        // Primitive int fields cannot be null, so they are bound unconditionally, which keeps the
        // NOT NULL columns satisfied.
        stmt.bindLong(3, entity.getHeartRate());
        stmt.bindLong(4, entity.getOxygen());
        stmt.bindLong(5, entity.getSbp());
        stmt.bindLong(6, entity.getDbp());
        stmt.bindLong(7, entity.getDateYear());
        stmt.bindLong(8, entity.getDateMonth());
        stmt.bindLong(9, entity.getDateWeek());
        stmt.bindLong(10, entity.getDateDay());
        stmt.bindLong(11, entity.getDateHour());
        stmt.bindLong(12, entity.getDateMinute());
        stmt.bindLong(13, entity.getDateSecond());
    }

    /**
     * Same binding as the DatabaseStatement overload above, for Android's SQLiteStatement; the two
     * bodies must stay identical, or rows written through one path will differ from rows written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudMeasure entity) {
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
        stmt.bindLong(4, entity.getOxygen());
        stmt.bindLong(5, entity.getSbp());
        stmt.bindLong(6, entity.getDbp());
        stmt.bindLong(7, entity.getDateYear());
        stmt.bindLong(8, entity.getDateMonth());
        stmt.bindLong(9, entity.getDateWeek());
        stmt.bindLong(10, entity.getDateDay());
        stmt.bindLong(11, entity.getDateHour());
        stmt.bindLong(12, entity.getDateMinute());
        stmt.bindLong(13, entity.getDateSecond());
    }

    /**
     * offset is where this entity's columns start in the cursor row, 0 for a plain query on this
     * table; the key sits at offset + 0, and a NULL there is returned as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity through the all-arguments constructor, whose parameter order follows the
     * column order; e.g. with offset 0, column 2 becomes heartRate and column 3 oxygen.
     */
    @Override
    public FitCloudMeasure readEntity(Cursor cursor, int offset) {
        FitCloudMeasure entity = new FitCloudMeasure( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // heartRate
            cursor.getInt(offset + 3), // oxygen
            cursor.getInt(offset + 4), // sbp
            cursor.getInt(offset + 5), // dbp
            cursor.getInt(offset + 6), // dateYear
            cursor.getInt(offset + 7), // dateMonth
            cursor.getInt(offset + 8), // dateWeek
            cursor.getInt(offset + 9), // dateDay
            cursor.getInt(offset + 10), // dateHour
            cursor.getInt(offset + 11), // dateMinute
            cursor.getInt(offset + 12) // dateSecond
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor-based readEntity above, so both must change together.
     */
    @Override
    public void readEntity(Cursor cursor, FitCloudMeasure entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeartRate(cursor.getInt(offset + 2));
        entity.setOxygen(cursor.getInt(offset + 3));
        entity.setSbp(cursor.getInt(offset + 4));
        entity.setDbp(cursor.getInt(offset + 5));
        entity.setDateYear(cursor.getInt(offset + 6));
        entity.setDateMonth(cursor.getInt(offset + 7));
        entity.setDateWeek(cursor.getInt(offset + 8));
        entity.setDateDay(cursor.getInt(offset + 9));
        entity.setDateHour(cursor.getInt(offset + 10));
        entity.setDateMinute(cursor.getInt(offset + 11));
        entity.setDateSecond(cursor.getInt(offset + 12));
     }

    /**
     * Runs after an insert has produced its row id: the id is stored on the entity and returned,
     * e.g. rowId 42 makes getId() return 42 and hasKey true.
     */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudMeasure entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(FitCloudMeasure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so callers must pass a non-null one; the result
     * is true once an id has been set, e.g. by updateKeyAfterInsert or readEntity.
     */
    @Override
    public boolean hasKey(FitCloudMeasure entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this type as updateable for the AbstractDao base, which
     * matches the setter-based three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
