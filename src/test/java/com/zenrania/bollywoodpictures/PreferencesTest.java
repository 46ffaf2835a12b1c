/*
 * Checks UserPreferences over the "BobblePrefs" SharedPreferences file: setting null stores the
 * key's default instead of keeping the old value, and number keys stored as strings are parsed
 * when they hold digits, while any other string makes get throw ClassCastException.
 */
package com.zenrania.bollywoodpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import org.junit.Test;

public class PreferencesTest extends AppTest {

    @Test
    public void setNullStoresTheDefault() throws Exception {
        awaitBackgroundWork();
        UserPreferences prefs = new UserPreferences(GrowthApp.getInstance());
        prefs.getUserId().set("u1");
        // After a real value, null must reset the key to the default "" rather than leave "u1".
        prefs.getUserId().set(null);
        assertEquals("", prefs.getUserId().get());
        prefs.getAppVersion().set(null);
        assertEquals(0, (int) prefs.getAppVersion().get());
    }

    @Test
    public void numbersStoredAsStringsAreReadAndOtherStringsRethrow() throws Exception {
        awaitBackgroundWork();
        Context app = GrowthApp.getInstance();
        UserPreferences prefs = new UserPreferences(app);
        SharedPreferences stored = app.getSharedPreferences("BobblePrefs", Context.MODE_PRIVATE);
        // Writes strings straight under the keys the preferences read, past the typed setters;
        // commit writes at once, so the next get sees them.
        stored.edit().putString("appVersion", "42").putString("timeOfFirstLaunch", "1700000000").commit();
        assertEquals(42, (int) prefs.getAppVersion().get());
        assertEquals(1700000000L, (long) prefs.getTimeOfFirstLaunch().get());

        stored.edit().putString("appVersion", "x").putString("timeOfFirstLaunch", "y").commit();
        assertThrows(ClassCastException.class, () -> prefs.getAppVersion().get());
        assertThrows(ClassCastException.class, () -> prefs.getTimeOfFirstLaunch().get());
    }
}
