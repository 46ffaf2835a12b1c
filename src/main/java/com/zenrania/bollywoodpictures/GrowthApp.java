/*
 * Sets up the process-wide application object: it stores itself in a static field, opens the
 * writable "events-db" database and keeps one session on it, then stores the version code and
 * starts the start-up work, in that order.
 */
package com.zenrania.bollywoodpictures;

import android.app.Application;

import com.zenrania.bollywoodpictures.analytics.EventDaoMaster;
import com.zenrania.bollywoodpictures.analytics.EventDaoSession;
import com.zenrania.bollywoodpictures.device.DeviceInfo;

/**
 * The application: opens the event database, then starts the start-up work.
 */
public class GrowthApp extends Application {
    private static GrowthApp instance;

    private EventDaoSession daoSession;

    public static GrowthApp getInstance() {
        return instance;
    }

    public EventDaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database and start-up calls, so getInstance is already non-null while
        // they run.
        instance = this;
        EventDaoMaster.DatabaseOpenHelper helper = new EventDaoMaster.DatabaseOpenHelper(this, "events-db", null);
        // One session is made here and kept for the life of the process; getDaoSession hands out
        // this same session.
        daoSession = new EventDaoMaster(helper.getWritableDatabase()).newSession();
        DeviceInfo.storeVersionCode(this);
        DeviceInfo.processAppStartUpWork(this);
    }
}
