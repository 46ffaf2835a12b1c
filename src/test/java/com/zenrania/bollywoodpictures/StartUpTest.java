/*
 * Checks what the start-up work from onCreate leaves on a first start: first-launch time, device
 * id, device info, time zone and version code in preferences, a registration the server recorded,
 * and the play store link from the server's config; then that without an active network
 * fetchUserConfig sends no request and the link holds a Play Store address.
 */
package com.zenrania.bollywoodpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenrania.bollywoodpictures.networking.ApiClient;
import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import org.junit.Test;

public class StartUpTest extends AppTest {

    @Test
    public void firstStartRecordsTheDeviceRegistersAndFetchesTheConfig() throws Exception {
        // Taken in seconds, like the stored first-launch time; the 60 s slack allows for the app
        // having started before this line.
        long before = System.currentTimeMillis() / 1000;
        awaitBackgroundWork();
        UserPreferences prefs = new UserPreferences(GrowthApp.getInstance());
        long firstLaunch = prefs.getTimeOfFirstLaunch().get();
        assertTrue(firstLaunch >= before - 60 && firstLaunch <= System.currentTimeMillis() / 1000);
        assertFalse(prefs.getDeviceId().get().isEmpty());
        assertTrue(prefs.getDeviceInfo().get().contains("ModelInfo="));
        assertEquals(java.util.TimeZone.getDefault().getID(), prefs.getUserTimeZone().get());
        // Version code 1, which the server must also have received as the registration's
        // appVersion.
        assertEquals(1, (int) prefs.getAppVersion().get());

        assertTrue(prefs.getIsRegistered().get());
        String userId = prefs.getUserId().get();
        assertEquals(userId, server.userIds.get(prefs.getDeviceId().get()));
        assertEquals("1", server.users.get(userId).get("appVersion"));
        // The link comes from stubs/api-server.properties by way of the server's config answer.
        assertEquals("https://play.example/store/apps/details?id=com.zenrania.bollywoodpictures",
                prefs.getPlayStoreLink().get());
    }

    @Test
    public void withoutNetworkNoConfigIsFetched() throws Exception {
        awaitBackgroundWork();
        Context app = GrowthApp.getInstance();
        UserPreferences prefs = new UserPreferences(app);
        // Clearing the link first makes the check below see what fetchUserConfig leaves, not a
        // value from start-up.
        prefs.getPlayStoreLink().set(null);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int requests = server.requests.size();

        ApiClient.fetchUserConfig(app);
        awaitBackgroundWork();
        // No request may reach the server, and the link must still start with a Play Store
        // address.
        assertEquals(requests, server.requests.size());
        assertTrue(prefs.getPlayStoreLink().get().startsWith("https://play.google.com/"));
    }
}
