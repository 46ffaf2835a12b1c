package com.zenrania.bollywoodpictures;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bolts.Task;
import stubs.ApiServer;

/**
 * Boots GrowthApp under Robolectric against the stand-in API server, which starts once per run on
 * a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static, so one server serves every test class in the JVM. Port 0 takes a free port.
        if (server == null) {
            server = new ApiServer(0, "stubs/api-server.properties");
        }
        // Set again for every class, which undoes a change made by an earlier class. A subclass's
        // @BeforeClass runs after this one and can override it.
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    /** Waits, 30 s at most, until no background task runs. */
    protected static void awaitBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        int idleChecks = 0;
        // Three idle readings in a row, about 150 ms apart in total, are needed, because a
        // finishing task may queue the next one just after a check.
        for (long end = System.currentTimeMillis() + 30_000; idleChecks < 3; Thread.sleep(50)) {
            assertTrue("background work still running after 30 s", System.currentTimeMillis() < end);
            idleChecks = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idleChecks + 1 : 0;
        }
    }

    @After
    public void finishBackgroundWork() throws InterruptedException {
        // Keeps one test's background work from running into the next test.
        awaitBackgroundWork();
    }
}
