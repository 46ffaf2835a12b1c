/*
 * Holds a string preference that reads with getString and saves putString edits through
 * PreferenceUtils.applyEditor. The given default is returned when the key is absent.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

public final class StringPreference extends PreferenceProperty<String> {

    StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public String read(String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    protected void write(String value) {
        apply(edit().putString(key, value));
    }
}
