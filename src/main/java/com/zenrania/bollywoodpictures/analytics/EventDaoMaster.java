/*
 * Wires the greenDAO layer for the analytics database. The master registers its one DAO,
 * LogEventDao, and hands out sessions that share its database and config map. It also exposes
 * static helpers that create and drop the table. The nested open helpers plug into
 * SQLiteOpenHelper: the first open builds the LOG_EVENTS table, and any version change drops it,
 * with all queued events, and rebuilds it.
 */
package com.zenrania.bollywoodpictures.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class EventDaoMaster extends AbstractDaoMaster {
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) { LogEventDao.createTable(db, ifNotExists); }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) { LogEventDao.dropTable(db, ifExists); }
    public EventDaoSession newSession() { return newSession(IdentityScopeType.Session); }

    public EventDaoSession newSession(IdentityScopeType type) { return new EventDaoSession(this.db, type, this.daoConfigMap); }

    /**
     * Passes 1017 as the schema version, the same number BaseOpenHelper gives SQLiteOpenHelper.
     * registerDaoClass must run before newSession, since the session looks up LogEventDao's config
     * in daoConfigMap.
     */
    public EventDaoMaster(SQLiteDatabase db) { super(db, 1017); registerDaoClass(LogEventDao.class); }

    /** Drops all tables on upgrade and recreates them. */

    public static class DatabaseOpenHelper extends BaseOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) { super(context, name, factory); }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop uses IF EXISTS and onCreate then creates without IF NOT EXISTS, so the
            // plain CREATE cannot collide with an old table.
            dropAllTables(db, true); onCreate(db);
        }
    }

    /** Creates all tables when the database is first created. */
    public abstract static class BaseOpenHelper extends SQLiteOpenHelper {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) { super(context, name, factory, 1017); }
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version 1017");
            createAllTables(db, false);
        }
    }

}
