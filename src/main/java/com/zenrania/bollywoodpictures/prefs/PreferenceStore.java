/*
 * Base for groups of preferences: a subclass passes one SharedPreferences file and builds typed
 * properties from a key and a default.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

public abstract class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call makes a new wrapper that caches no value. Wrappers built for the same key read and
     * write the same stored entry.
     */
    protected BooleanPreference booleanProperty(String key, boolean defaultValue) {
        return new BooleanPreference(preferences, key, defaultValue);
    }

    protected IntPreference intProperty(String key, int defaultValue) {
        return new IntPreference(preferences, key, defaultValue);
    }

    protected LongPreference longProperty(String key, long defaultValue) {
        return new LongPreference(preferences, key, defaultValue);
    }

    protected StringPreference stringProperty(String key, String defaultValue) {
        return new StringPreference(preferences, key, defaultValue);
    }

}
