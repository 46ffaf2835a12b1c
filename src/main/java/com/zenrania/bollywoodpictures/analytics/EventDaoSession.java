package com.zenrania.bollywoodpictures.analytics;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

/**
 * Owns the single LogEventDao for one database and registers it for LogEvent entities.
 */
public class EventDaoSession extends d.a.a.c_2 {
    private final d.a.a.i.a_2 daoConfig;

    private final LogEventDao logEventDao;

    public EventDaoSession(SQLiteDatabase db, d.a.a.h.d_2 i, Map<Class<? extends d.a.a.a_2<?, ?>>, d.a.a.i.a_2> m) {
        super(db);
        // Cloned so the session can set its own mode in the next line without changing the shared
        // config in the map.
        daoConfig = m.get(LogEventDao.class).clone();
        daoConfig.a(i);

        logEventDao = new LogEventDao(daoConfig, this);
        a(LogEvent.class, logEventDao);
    }

    public LogEventDao getLogEventDao() { return logEventDao; }
}
