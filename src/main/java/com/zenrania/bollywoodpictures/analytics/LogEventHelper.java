/*
 * Fetches the app-wide LogEventDao and inserts events through it.
 */
package com.zenrania.bollywoodpictures.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.zenrania.bollywoodpictures.GrowthApp;

public class LogEventHelper {

    public static LogEventDao getLogEventDao(Context context) {
        // The application context must be a GrowthApp, or the cast throws ClassCastException.
        return ((GrowthApp) context.getApplicationContext()).getDaoSession().getLogEventDao();
    }

    public static void insertLogEvent(Context context, LogEvent logEvent) {
        try {
            LogEventDao dao = LogEventHelper.getLogEventDao(context);
            dao.insert(logEvent);
        } catch (SQLiteDatabaseLockedException e) {
            e.printStackTrace();
        }
    }

}
