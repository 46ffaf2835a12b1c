/*
 * Checks the event pipeline against the test API server: EventLogger stores each event as a
 * not_sent row, DeviceInfo.sendPendingEvents posts pending rows with the device id and app version
 * and deletes them after the answer, rows left sending are sent again by the start-up work, and a
 * schema upgrade drops the old table. The helpers read what the server recorded; each test waits
 * for the background executor before and after acting.
 */
package com.zenrania.bollywoodpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenrania.bollywoodpictures.analytics.EventDaoMaster;
import com.zenrania.bollywoodpictures.analytics.EventLogger;
import com.zenrania.bollywoodpictures.analytics.LogEvent;
import com.zenrania.bollywoodpictures.analytics.LogEventDao;
import com.zenrania.bollywoodpictures.analytics.LogEventHelper;
import com.zenrania.bollywoodpictures.device.DeviceInfo;
import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;

public class EventsTest extends AppTest {

    /**
     * Counts the event uploads the server has taken so far, for a before-and-after comparison.
     */
    private static int posts() {
        return (int) server.requests.stream().filter("POST /v1/logs/events"::equals).count();
    }

    private static JSONObject received(String label) {
        // Streaming a synchronized list needs its lock held by hand, since the server's handler
        // thread may add to it meanwhile; gives the first event with this label, or null.
        synchronized (server.events) {
            return server.events.stream().filter(event -> label.equals(event.optString("eventLabel"))).findFirst().orElse(null);
        }
    }

    @Test
    public void sendEventStoresOneNotSentRowEachAndANullFieldFailsOnlyItsOwn() throws Exception {
        awaitBackgroundWork();
        EventLogger.getInstance().sendEvent("home", "tap", "play", "first", 11L);
        // The null label makes only this event fail to store, while the events around it still do,
        // so two rows are expected.
        EventLogger.getInstance().sendEvent("home", "tap", "play", null, 12L);
        EventLogger.getInstance().sendEvent("home", "tap", "stop", "third", 13L);
        awaitBackgroundWork();

        // A session without identity scope reads the rows from the database, not from memory.
        SQLiteDatabase db = GrowthApp.getInstance().getDaoSession().getDatabase();
        // Ordered by timestamp, so the event stamped 11 comes before the one stamped 13.
        List<LogEvent> rows = new EventDaoMaster(db).newSession(IdentityScopeType.None).getLogEventDao().queryBuilder()
                .orderAsc(LogEventDao.Properties.eventTimestamp).list();
        assertEquals(2, rows.size());
        LogEvent first = rows.get(0);
        assertNotNull(first.getId());
        // Each insert gets its own generated id.
        assertNotEquals(first.getId(), rows.get(1).getId());
        assertEquals("home tap play first 11 not_sent", first.getScreenName() + " " + first.getEventAction() + " "
                + first.getEventName() + " " + first.getEventLabel() + " " + first.getEventTimestamp() + " " + first.getStatus());
        assertEquals("third", rows.get(1).getEventLabel());
    }

    @Test
    public void pendingEventsAreUploadedWithTheDeviceAndDeletedAfterTheAnswer() throws Exception {
        awaitBackgroundWork();
        Context app = GrowthApp.getInstance();
        int posts = posts();
        DeviceInfo.sendPendingEvents(app);
        awaitBackgroundWork();
        // With nothing pending, sendPendingEvents must post nothing, so the count is unchanged.
        assertEquals(posts, posts());

        // A random label singles this event out among all that the server has taken across tests.
        String label = UUID.randomUUID().toString();
        EventLogger.getInstance().sendEvent("home", "tap", "play", label, 21L);
        awaitBackgroundWork();
        DeviceInfo.sendPendingEvents(app);
        awaitBackgroundWork();
        assertEquals(0, LogEventHelper.getLogEventDao(app).count());
        JSONObject event = received(label);
        assertEquals(new UserPreferences(app).getDeviceId().get(), event.getString("deviceId"));
        // The server copies the batch's appVersion onto each event; 1 is the version code the app
        // stores at start.
        assertEquals("1", event.getString("appVersion"));
        assertEquals("21", event.getString("eventTimestamp"));
    }

    @Test
    public void rowsLeftSendingGoBackAtStartAndAreSent() throws Exception {
        awaitBackgroundWork();
        Context app = GrowthApp.getInstance();
        String label = UUID.randomUUID().toString();
        // A row left in the sending state, as after an upload that never ended; the null id lets
        // the DAO assign one.
        LogEventHelper.getLogEventDao(app).insert(new LogEvent(null, "home", "tap", "play", label, 31L, "sending"));

        // Rerunning the start-up work must put the row back and upload it, leaving the table
        // empty.
        DeviceInfo.processAppStartUpWork(app);
        awaitBackgroundWork();
        assertEquals(0, LogEventHelper.getLogEventDao(app).count());
        assertNotNull(received(label));
    }

    @Test
    public void upgradeDropsAndRecreatesTheEventTable() {
        Context app = GrowthApp.getInstance();
        // A separate database file, so the app's own events-db is left alone.
        SQLiteDatabase old = app.openOrCreateDatabase("old-events", Context.MODE_PRIVATE, null);
        EventDaoMaster.createAllTables(old, false);
        new EventDaoMaster(old).newSession().getLogEventDao().insert(new LogEvent(null, "s", "a", "n", "l", 1L, "not_sent"));
        // One below the version the helper opens at: going from 1016 to 1017 runs its upgrade,
        // which must leave the table empty.
        old.setVersion(1016);
        old.close();

        SQLiteDatabase db = new EventDaoMaster.DatabaseOpenHelper(app, "old-events", null).getWritableDatabase();
        assertEquals(1017, db.getVersion());
        assertEquals(0, new EventDaoMaster(db).newSession().getLogEventDao().count());
    }
}
