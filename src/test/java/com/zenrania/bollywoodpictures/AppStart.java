package com.zenrania.bollywoodpictures;

import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a user does: the stand-in API server, then GrowthApp under Robolectric,
 * pointed at it, with the app's log on standard output. Ends when the start-up work has ended.
 */
public class AppStart extends AppTest {

    public static void main(String[] args) {
        // Runs through JUnit so that the Robolectric runner and the @BeforeClass setup apply.
        JUnitCore.main(AppStart.class.getName());
    }

    @BeforeClass
    public static void logToStandardOutput() {
        // Set before the app boots, so that log lines from its onCreate reach standard output too.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws InterruptedException {
        // Start-up work runs on background tasks. Reading earlier would show the values from
        // before registration.
        awaitBackgroundWork();
        UserPreferences prefs = new UserPreferences(GrowthApp.getInstance());
        System.out.println("Stored: registered=" + prefs.getIsRegistered().get() + " userId=" + prefs.getUserId().get()
                + " playStoreLink=" + prefs.getPlayStoreLink().get());
    }
}
