/*
 * Holds a boolean preference that reads with getBoolean and saves putBoolean edits through
 * PreferenceProperty.apply. The stored default is returned when the key is absent.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

public final class BooleanPreference extends PreferenceProperty<Boolean> {

    BooleanPreference(SharedPreferences preferences, String key, Boolean defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Boolean read(Boolean defaultValue) {

        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    protected void write(Boolean value) {
        apply(edit().putBoolean(key, value));
    }
}
