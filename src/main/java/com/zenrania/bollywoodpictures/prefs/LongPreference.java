/*
 * Holds a long preference on top of PreferenceProperty, saving with putLong and applyEditor. Like
 * IntPreference, it falls back to parsing a value stored as a string.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

public final class LongPreference extends PreferenceProperty<Long> {

    LongPreference(SharedPreferences preferences, String key, Long defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Long read(Long defaultValue) {

        try {
            return preferences.getLong(key, defaultValue);
        }
        catch (ClassCastException exception) {

            // the value may be stored as a string
            try {
                return Long.parseLong(preferences.getString(key, "" + defaultValue));
            }
            catch (Exception ignored) { }
            // Unparsable or non-string values rethrow the first ClassCastException.
            throw exception;
        }
    }

    @Override
    protected void write(Long value) {
        apply(edit().putLong(key, value));
    }
}
