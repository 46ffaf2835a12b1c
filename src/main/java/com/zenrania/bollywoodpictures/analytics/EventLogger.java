/*
 * Records an analytics event without blocking the caller. sendEvent copies its arguments into a
 * LogEvent marked not_sent and inserts it on a Bolts background thread, where it stays in the
 * table until it is uploaded.
 */
package com.zenrania.bollywoodpictures.analytics;

import com.zenrania.bollywoodpictures.GrowthApp;

import bolts.Task;

import java.util.concurrent.Callable;

public class EventLogger {
    private static EventLogger instance = null;

    private EventLogger() {// We need a private constructor for a singleton class
    }

    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                instance = new EventLogger();
            }
        }
        return instance;
    }

    public void sendEvent(final String screenName, final String eventAction, final String eventName,
                          final String eventLabel, final long eventTimestamp) {
        // All four strings must be non-null, because LogEventDao binds them with bindString into
        // NOT NULL columns.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                LogEvent logEvent = new LogEvent();
                logEvent.setScreenName(screenName);
                logEvent.setEventAction(eventAction);
                logEvent.setEventName(eventName);
                logEvent.setEventLabel(eventLabel);
                logEvent.setEventTimestamp(eventTimestamp);
                // not_sent is the queued state: ApiClient.logEvents switches it to sending during
                // an upload and back to not_sent on error.
                logEvent.setStatus("not_sent");
                LogEventHelper.insertLogEvent(GrowthApp.getInstance().getApplicationContext(), logEvent);
                return null;
            }
        });
    }
}
