/*
 * Holds an int preference on top of PreferenceProperty, saving with putInt and applyEditor.
 * Reading tolerates a value that was stored as a string.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

public final class IntPreference extends PreferenceProperty<Integer> {

    IntPreference(SharedPreferences preferences, String key, Integer defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Integer read(Integer defaultValue) {

        try {
            return preferences.getInt(key, defaultValue);
        }
        catch (ClassCastException exception) {

            // the value may be stored as a string
            try {
                // Parses the stored text, e.g. "42" gives 42, and uses the default's text when the
                // key is absent.
                return Integer.parseInt(preferences.getString(key, "" + defaultValue));
            }
            catch (Exception ignored) { }
            // If the string is missing or not a number, the original ClassCastException is
            // rethrown.
            throw exception;
        }
    }

    @Override
    protected void write(Integer value) {
        apply(edit().putInt(key, value));
    }
}
