/*
 * Builds a per-session LogEventDao from the master's shared configuration.
 */
package com.zenrania.bollywoodpictures.analytics;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class EventDaoSession extends AbstractDaoSession {
    private final DaoConfig daoConfig;

    private final LogEventDao logEventDao;

    public EventDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Clones the config so each session gets its own identity scope, which with
        // IdentityScopeType.Session caches loaded entities by key for this session only. If the
        // map has no LogEventDao entry, get returns null and this line throws
        // NullPointerException.
        daoConfig = daoConfigMap.get(LogEventDao.class).clone();
        daoConfig.initIdentityScope(type);

        logEventDao = new LogEventDao(daoConfig, this);
        registerDao(LogEvent.class, logEventDao);
    }

    public LogEventDao getLogEventDao() { return logEventDao; }
}
