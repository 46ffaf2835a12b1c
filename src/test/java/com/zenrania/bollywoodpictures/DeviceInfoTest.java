/*
 * Checks DeviceInfo, MemoryInfo and NetworkInfo inside the app that AppTest boots: the device
 * summary string, the stored device id and the fallback when Settings.Secure gives a rejected
 * value, network type names and the connectivity check through Robolectric shadows, the byte-size
 * formatters, and a NetworkInfo round trip through a Parcel.
 */
package com.zenrania.bollywoodpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenrania.bollywoodpictures.device.DeviceInfo;
import com.zenrania.bollywoodpictures.device.MemoryInfo;
import com.zenrania.bollywoodpictures.networking.NetworkInfo;
import com.zenrania.bollywoodpictures.prefs.UserPreferences;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

public class DeviceInfoTest extends AppTest {

    @Test
    public void deviceInfoNamesTheModelRootStatusAndYearClass() {
        String info = DeviceInfo.getDeviceInfo(GrowthApp.getInstance());
        assertTrue(info, info.contains("ModelInfo=" + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT));
        // RootStatus depends on the host, so only its form is checked, not its value.
        assertTrue(info, info.matches(".*RootStatus=(true|false).*"));
        // The test expects the year class to equal the current calendar year.
        assertTrue(info, info.contains("YearClass=" + Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Test
    public void deviceIdKeepsTheStoredOneAndFallsBackToAFreshUuid() throws Exception {
        // Lets the start-up work from onCreate finish first, so the stored device id is settled
        // before it is read.
        awaitBackgroundWork();
        Context app = GrowthApp.getInstance();
        UserPreferences prefs = new UserPreferences(app);
        String stored = prefs.getDeviceId().get();
        Settings.Secure.putString(app.getContentResolver(), "android_id", "abc123");
        // Rerunning the start-up work after android_id changes must keep the stored id, while
        // getDeviceId itself reads the new value.
        DeviceInfo.processAppStartUpWork(app);
        awaitBackgroundWork();
        assertEquals(stored, prefs.getDeviceId().get());
        assertEquals("abc123", DeviceInfo.getDeviceId(app));

        // For this android_id the test expects a random UUID instead of the value, and a different
        // one on each call, as the two calls compared below show.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "9774D56D682E549C");
        String fresh = DeviceInfo.getDeviceId(app);
        // Lowercase 8-4-4-4-12 hex, the form that UUID.toString produces.
        assertTrue(fresh.matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        assertNotEquals(fresh, DeviceInfo.getDeviceId(app));
    }

    @Test
    public void networkTypeNamesAndTheNetworkCheck() {
        Context app = GrowthApp.getInstance();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // 13, 15 and 0 are the TelephonyManager codes for LTE, HSPA+ and unknown; a null context
        // is expected to give an empty string.
        telephony.setNetworkType(13);
        assertEquals("LTE", DeviceInfo.getNetworkTypeName(app));
        telephony.setNetworkType(15);
        assertEquals("HSPA+", DeviceInfo.getNetworkTypeName(app));
        telephony.setNetworkType(0);
        assertEquals("UNKNOWN", DeviceInfo.getNetworkTypeName(app));
        assertEquals("", DeviceInfo.getNetworkTypeName(null));

        // Robolectric's default connectivity shadow has an active network; clearing it must turn
        // the check false.
        assertTrue(DeviceInfo.isNetworkConnected(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(DeviceInfo.isNetworkConnected(app));
    }

    @Test
    public void sizeFormatters() {
        // 1536 / 1024 = 1.5 KB; 512 is under 1024 and stays in bytes as "b"; 2L << 30 is exactly 2
        // GB and shows no fraction.
        assertEquals("1.5 KB", MemoryInfo.formatBytes(1536));
        assertEquals("512 b", MemoryInfo.formatBytes(512));
        assertEquals("2 GB", MemoryInfo.formatBytes(2L << 30));
        // 5000000000 / 1048576 is about 4768.4, shown as whole MB with a grouping comma; 1024
        // gives 1 KB, 1023 stays a grouped plain count without a unit, and 0 gives an empty
        // string.
        assertEquals("4,768 MB", MemoryInfo.formatSizeWithSeparators(5000000000L));
        assertEquals("1 KB", MemoryInfo.formatSizeWithSeparators(1024));
        assertEquals("1,023", MemoryInfo.formatSizeWithSeparators(1023));
        assertEquals("", MemoryInfo.formatSizeWithSeparators(0));
    }

    @Test
    public void networkInfoKeepsItsFieldsThroughAParcel() {
        NetworkInfo info = new NetworkInfo();
        info.setNetworkBandwidth("120");
        // A null provider checks that a null string comes back from the parcel as null, not as an
        // empty string.
        info.setInternetServiceProvider(null);
        info.setNetworkType("LTE");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from past the written data.
        parcel.setDataPosition(0);
        NetworkInfo copy = NetworkInfo.CREATOR.createFromParcel(parcel);
        assertEquals("120", copy.getNetworkBandwidth());
        assertEquals(null, copy.getInternetServiceProvider());
        assertEquals("LTE", copy.getNetworkType());
    }
}
