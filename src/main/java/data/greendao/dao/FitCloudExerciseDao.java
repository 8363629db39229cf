/*
 * Maps FitCloudExercise objects to rows of the FIT_CLOUD_EXERCISE table for greenDAO. The table
 * uses three storage kinds: nullable TEXT for BLE_MAC; INTEGER for sport type, duration, step
 * count and the date parts; and REAL for distance and calorie. bindValues writes parameters 1 to
 * 14 and readEntity reads cursor columns offset to offset+13, in the order set by the Properties
 * ordinals and CREATE TABLE, so all four must change together. The id is nullable and is filled by
 * SQLite on insert, then copied back by updateKeyAfterInsert.
 */
package data.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import data.greendao.bean.FitCloudExercise;

/**
 * DAO for table "FIT_CLOUD_EXERCISE" of the old database, laid out as greenDAO's generator lays it out.
 */
public class FitCloudExerciseDao extends AbstractDao<FitCloudExercise, Long> {

    public static final String TABLENAME = "FIT_CLOUD_EXERCISE";

    /**
     * Properties of entity FitCloudExercise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 match the column order; Duration is the only long property, and
         * Distance and Calorie are the only float ones.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BleMac = new Property(1, String.class, "bleMac", false, "BLE_MAC");
        public final static Property SportType = new Property(2, int.class, "sportType", false, "SPORT_TYPE");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property Step = new Property(4, int.class, "step", false, "STEP");
        public final static Property Distance = new Property(5, float.class, "distance", false, "DISTANCE");
        public final static Property Calorie = new Property(6, float.class, "calorie", false, "CALORIE");
        public final static Property DateYear = new Property(7, int.class, "dateYear", false, "DATE_YEAR");
        public final static Property DateMonth = new Property(8, int.class, "dateMonth", false, "DATE_MONTH");
        public final static Property DateWeek = new Property(9, int.class, "dateWeek", false, "DATE_WEEK");
        public final static Property DateDay = new Property(10, int.class, "dateDay", false, "DATE_DAY");
        public final static Property DateHour = new Property(11, int.class, "dateHour", false, "DATE_HOUR");
        public final static Property DateMinute = new Property(12, int.class, "dateMinute", false, "DATE_MINUTE");
        public final static Property DateSecond = new Property(13, int.class, "dateSecond", false, "DATE_SECOND");
    }

    public FitCloudExerciseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the constraint is empty and a repeated call fails on the existing
        // table; with true it does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FIT_CLOUD_EXERCISE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BLE_MAC\" TEXT ," + // 1: bleMac
                "\"SPORT_TYPE\" INTEGER NOT NULL ," + // 2: sportType
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"STEP\" INTEGER NOT NULL ," + // 4: step
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"CALORIE\" REAL NOT NULL ," + // 6: calorie
                "\"DATE_YEAR\" INTEGER NOT NULL ," + // 7: dateYear
                "\"DATE_MONTH\" INTEGER NOT NULL ," + // 8: dateMonth
                "\"DATE_WEEK\" INTEGER NOT NULL ," + // 9: dateWeek
                "\"DATE_DAY\" INTEGER NOT NULL ," + // 10: dateDay
                "\"DATE_HOUR\" INTEGER NOT NULL ," + // 11: dateHour
                "\"DATE_MINUTE\" INTEGER NOT NULL ," + // 12: dateMinute
                "\"DATE_SECOND\" INTEGER NOT NULL);"); // 13: dateSecond
    }

    /**
     * The property with ordinal n binds at parameter n+1; for example distance (ordinal 5) goes to
     * 6 and dateSecond (13) to 14. A null id or bleMac is left NULL by clearBindings, and a null
     * id lets SQLite choose the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FitCloudExercise entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getSportType());
        // duration is bound as a full long; the other integer fields are ints that bindLong widens
        // without loss.
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getStep());
        // distance and calorie are floats widened to double for bindDouble and stored as REAL, so
        // 1.1f is stored as the double nearest that float (1.100000023841858), not exactly 1.1.
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
        stmt.bindLong(8, entity.getDateYear());
        stmt.bindLong(9, entity.getDateMonth());
        stmt.bindLong(10, entity.getDateWeek());
        stmt.bindLong(11, entity.getDateDay());
        stmt.bindLong(12, entity.getDateHour());
        stmt.bindLong(13, entity.getDateMinute());
        stmt.bindLong(14, entity.getDateSecond());
    }

    /**
     * Mirror of the overload above for SQLiteStatement; both must bind the same values at the same
     * positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FitCloudExercise entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bleMac = entity.getBleMac();
        if (bleMac != null) {
            stmt.bindString(2, bleMac);
        }
        stmt.bindLong(3, entity.getSportType());
        stmt.bindLong(4, entity.getDuration());
        stmt.bindLong(5, entity.getStep());
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getCalorie());
        stmt.bindLong(8, entity.getDateYear());
        stmt.bindLong(9, entity.getDateMonth());
        stmt.bindLong(10, entity.getDateWeek());
        stmt.bindLong(11, entity.getDateDay());
        stmt.bindLong(12, entity.getDateHour());
        stmt.bindLong(13, entity.getDateMinute());
        stmt.bindLong(14, entity.getDateSecond());
    }

    /**
     * The key is in column offset+0 and comes back null only when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FitCloudExercise readEntity(Cursor cursor, int offset) {
        // duration is read with getLong so values beyond the int range survive the round trip;
        // distance and calorie come back through getFloat, which narrows the stored REAL to float.
        FitCloudExercise entity = new FitCloudExercise( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleMac
            cursor.getInt(offset + 2), // sportType
            cursor.getLong(offset + 3), // duration
            cursor.getInt(offset + 4), // step
            cursor.getFloat(offset + 5), // distance
            cursor.getFloat(offset + 6), // calorie
            cursor.getInt(offset + 7), // dateYear
            cursor.getInt(offset + 8), // dateMonth
            cursor.getInt(offset + 9), // dateWeek
            cursor.getInt(offset + 10), // dateDay
            cursor.getInt(offset + 11), // dateHour
            cursor.getInt(offset + 12), // dateMinute
            cursor.getInt(offset + 13) // dateSecond
        );
        return entity;
    }

    /**
     * Refreshes an existing object in place from the same column layout, so a cached instance
     * stays the same object after a reload.
     */
    @Override
    public void readEntity(Cursor cursor, FitCloudExercise entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBleMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSportType(cursor.getInt(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setStep(cursor.getInt(offset + 4));
        entity.setDistance(cursor.getFloat(offset + 5));
        entity.setCalorie(cursor.getFloat(offset + 6));
        entity.setDateYear(cursor.getInt(offset + 7));
        entity.setDateMonth(cursor.getInt(offset + 8));
        entity.setDateWeek(cursor.getInt(offset + 9));
        entity.setDateDay(cursor.getInt(offset + 10));
        entity.setDateHour(cursor.getInt(offset + 11));
        entity.setDateMinute(cursor.getInt(offset + 12));
        entity.setDateSecond(cursor.getInt(offset + 13));
     }

    /**
     * Copies the row id SQLite generated into the entity; from then on hasKey returns true and
     * updates target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(FitCloudExercise entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(FitCloudExercise entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; null throws NullPointerException, unlike getKey.
     */
    @Override
    public boolean hasKey(FitCloudExercise entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows the base class's update calls for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
