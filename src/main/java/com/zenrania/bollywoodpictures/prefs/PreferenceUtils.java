/*
 * Saves SharedPreferences edits by calling Editor.apply through reflection, falling back to
 * commit. applyMethod is looked up once when the class loads. invokeMethod turns a null method or
 * any reflection failure into NoSuchMethodException, so applyEditor has a single fallback path.
 */
package com.zenrania.bollywoodpictures.prefs;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public abstract class PreferenceUtils {

    /**
     * Also wraps an exception thrown by the invoked method itself as NoSuchMethodException,
     * carrying only the method name.
     */
    public static <T> T invokeMethod(Method method, Object receiver, Object... args) throws NoSuchMethodException {
        if (method == null)
            throw new NoSuchMethodException();
        try {
            @SuppressWarnings("unchecked") T result = (T) method.invoke(receiver, args);
            return result;
        } catch (IllegalAccessException ignored) {
            throw new NoSuchMethodException(method.getName());
        } catch (IllegalArgumentException ignored) {
            throw new NoSuchMethodException(method.getName());
        } catch (InvocationTargetException ignored) {
            throw new NoSuchMethodException(method.getName());
        }
    }

    private final static Method findMethod(Class<?> cls, String name, Class<?>... params) {
        try {
            // Only public methods, including inherited ones, are found by getMethod. A missing
            // method gives null instead of an exception.
            return cls.getMethod(name, params);
        } catch (NoSuchMethodException ignored) {
            return null;
        }
    }

    /**
     * Null when Editor has no public apply(); every applyEditor call then uses commit.
     */
    private final static Method applyMethod = findMethod(SharedPreferences.Editor.class, "apply");

    static {
        findMethod(SharedPreferences.class, "getStringSet", String.class, Set.class);
        findMethod(SharedPreferences.Editor.class, "putStringSet", String.class, Set.class);
    }

    // uses apply() when it can be found, commit() otherwise
    public static void applyEditor(SharedPreferences.Editor editor) {
        try {
            invokeMethod(applyMethod, editor);
        } catch (NoSuchMethodException ignored) {
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        }
    }

}
