/*
 * Names the app's user and device settings, all kept in one private SharedPreferences file that
 * each instance opens by name. Each getter returns a new typed property with its key and default,
 * so callers chain get() or set(), as DeviceInfo does with getDeviceId().get(). An empty string, 0
 * or false means the value was never stored.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.Context;

public final class UserPreferences extends PreferenceStore {

    public UserPreferences(Context context) {
        super(context.getSharedPreferences("BobblePrefs", Context.MODE_PRIVATE));
    }


    public StringPreference getUserId()
    {
        return stringProperty("userId", "");
    }

    public IntPreference getAppVersion() {
        return intProperty("appVersion", 0);
    }

    public StringPreference getDeviceId()
    {
        return stringProperty("deviceId","");
    }


    public StringPreference getDeviceInfo()
    {
        return stringProperty("deviceInfo","");
    }

    public BooleanPreference getIsRegistered()
    {
        return booleanProperty("isRegistered",false);
    }

    public StringPreference getUserTimeZone()
    {
        return stringProperty("userTimeZone","");
    }

    public StringPreference getPlayStoreLink()
    {
        // Defaults to the app's store listing URL until another value is stored.
        return stringProperty("playStoreLink", "https://play.google.com/store/apps/details?id=com.zenrania.bollywoodpictures");
    }

    public LongPreference getTimeOfFirstLaunch() {
        return longProperty("timeOfFirstLaunch", 0L);
    }

}
