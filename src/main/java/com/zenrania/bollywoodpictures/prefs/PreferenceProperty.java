/*
 * Base for one typed preference, bound to a SharedPreferences file, a key and a default. get reads
 * with that default, and set writes, replacing null with the default. Subclasses supply only read
 * and write, and write passes its editor to apply, which saves it through PreferenceUtils.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

public abstract class PreferenceProperty<T> {

    protected final SharedPreferences preferences;
    protected final String key;
    protected final T defaultValue;

    public PreferenceProperty(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    protected SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public abstract T read(T defaultValue);

    public final T get() {
        return read(defaultValue);
    }

    /**
     * set(null) stores the default, e.g. a string property with default "" stores "" instead of
     * removing the key.
     */
    public final void set(T value) {
        write(value != null ? value : defaultValue);
    }

    protected abstract void write(T value);

    protected final void apply(SharedPreferences.Editor editor) {
        PreferenceUtils.applyEditor(editor);
    }

}
