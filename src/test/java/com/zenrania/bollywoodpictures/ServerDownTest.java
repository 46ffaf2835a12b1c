/*
 * Starts the app pointed at a port where nothing listens, so registration and event uploads fail;
 * the test checks that this changes neither the preferences nor the stored event, then points back
 * at the test API server, reruns the start-up work and expects registration and the upload to
 * succeed.
 */
package com.zenrania.bollywoodpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenrania.bollywoodpictures.analytics.EventLogger;
import com.zenrania.bollywoodpictures.analytics.LogEventDao;
import com.zenrania.bollywoodpictures.analytics.LogEventHelper;
import com.zenrania.bollywoodpictures.device.DeviceInfo;
import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/** The app starts while the API server is down. */
public class ServerDownTest extends AppTest {

    /**
     * JUnit runs AppTest's startServer first, as it belongs to the superclass, so this overrides
     * the base URL it set before the app is booted.
     */
    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        // Port 0 yields a free loopback port; the socket closes when the block ends, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/v1/");
        }
    }

    @Test
    public void failedRequestsChangeNothingAndTheNextStartTriesAgain() throws Exception {
        awaitBackgroundWork();
        Context app = GrowthApp.getInstance();
        UserPreferences prefs = new UserPreferences(app);
        assertFalse(prefs.getIsRegistered().get());
        assertEquals("", prefs.getUserId().get());
        EventLogger.getInstance().sendEvent("home", "tap", "play", "offline", 41L);
        awaitBackgroundWork();
        DeviceInfo.sendPendingEvents(app);
        awaitBackgroundWork();
        LogEventDao dao = LogEventHelper.getLogEventDao(app);
        // The failed upload must leave the row not_sent so that a later attempt can send it.
        assertEquals(1, dao.queryBuilder().where(LogEventDao.Properties.status.eq("not_sent")).count());

        // Pointing back at the running server and rerunning the start-up work stands for the next
        // app start.
        System.setProperty("api.baseUrl", server.baseUrl());
        DeviceInfo.processAppStartUpWork(app);
        awaitBackgroundWork();
        assertTrue(prefs.getIsRegistered().get());
        // The stored userId must be the one the server handed out for this deviceId.
        assertEquals(server.userIds.get(prefs.getDeviceId().get()), prefs.getUserId().get());
        assertEquals(0, dao.count());
    }
}
