/*
 * Maps LogEvent objects to the LOG_EVENTS table for greenDAO. Static methods create and drop the
 * table, and bindValues writes an entity into an insert or update statement by column position.
 * The readEntity and readKey methods read rows back from a cursor, starting at a given offset. The
 * Properties indices, the CREATE column order, the bind positions and the cursor offsets all
 * follow one order, so adding or moving a column means changing all four together.
 */
package com.zenrania.bollywoodpictures.analytics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LogEventDao extends AbstractDao<LogEvent, Long> {

    public static final String TABLENAME = "LOG_EVENTS";

    /**
     * Column descriptors in table order; greenDAO reads each field and orders them by index.
     */
    public static class Properties {
        /**
         * Index is the column's position in greenDAO's column list; true marks the primary key,
         * stored in _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property screenName = new Property(1, String.class, "screenName", false, "SCREEN_NAME");
        public final static Property eventAction = new Property(2, String.class, "eventAction", false, "EVENT_ACTION");
        public final static Property eventName = new Property(3, String.class, "eventName", false, "EVENT_NAME");
        public final static Property eventLabel = new Property(4, String.class, "eventLabel", false, "EVENT_LABEL");
        public final static Property eventTimestamp = new Property(5, long.class, "eventTimestamp", false, "EVENT_TIMESTAMP");
        public final static Property status = new Property(6, String.class, "status", false, "STATUS");

    }

    public LogEventDao(DaoConfig config, EventDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is true when the table may already exist; onCreate passes false because the
        // database is new.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id
        // automatically gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_EVENTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SCREEN_NAME\" TEXT NOT NULL ," + // 1: screenName
                "\"EVENT_ACTION\" TEXT NOT NULL ," + // 2: eventAction
                "\"EVENT_NAME\" TEXT NOT NULL ," + // 3: eventName
                "\"EVENT_LABEL\" TEXT NOT NULL ," + // 4: eventLabel
                "\"EVENT_TIMESTAMP\" INTEGER NOT NULL ," + // 5: eventTimestamp
                "\"STATUS\" TEXT NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_EVENTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LogEvent entity) {
        // Clears bindings first because greenDAO reuses compiled statements; without it, a null id
        // would keep the previous entity's bound id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString throws IllegalArgumentException on null, so every string field must
        // be set before insert or update.
        stmt.bindString(2, entity.getScreenName());
        stmt.bindString(3, entity.getEventAction());
        stmt.bindString(4, entity.getEventName());
        stmt.bindString(5, entity.getEventLabel());
        stmt.bindLong(6, entity.getEventTimestamp());
        stmt.bindString(7, entity.getStatus());

    }

    /** @inheritdoc */
    @Override
    public Long getKey(LogEvent entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public LogEvent readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 0 the id is column 0 and status is
        // column 6; with offset 7, as in a joined row, they are columns 7 and 13.
        LogEvent entity = new LogEvent(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // screenName
                cursor.getString(offset + 2), // eventAction
                cursor.getString(offset + 3), // eventName
                cursor.getString(offset + 4), // eventLabel
                cursor.getLong(offset + 5), // eventTimestamp
                cursor.getString(offset + 6) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScreenName(cursor.getString(offset + 1));
        entity.setEventAction(cursor.getString(offset + 2));
        entity.setEventName(cursor.getString(offset + 3));
        entity.setEventLabel(cursor.getString(offset + 4));
        entity.setEventTimestamp(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LogEvent entity, long rowId) {
        // Called after insert with SQLite's row id. It gives the caller's LogEvent an id, so later
        // updateInTx or deleteInTx calls can find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO run updates, which ApiClient.logEvents needs for its status changes.
        return true;
    }

}
