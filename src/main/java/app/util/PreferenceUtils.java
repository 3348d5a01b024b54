/*
 * Reads and writes booleans, ints, longs and strings in MMKV stores chosen by ID. Each plain
 * method uses the store named after the app's package plus ".prefs", while each ToId or FromId
 * variant takes the ID explicitly, and the plain methods just forward to them. Every call reopens
 * the store through MMKV.mmkvWithID, so no store instance is kept in this class.
 */
package app.util;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Desc 基于MMKV  preference 配置管理
 */
public class PreferenceUtils {

    /**
     * Default store ID, set once when the class loads; because it is public and not final,
     * assigning it redirects every default-store method from then on.
     */
    public static String defaultPrefsName;

    static {

        // Runs at class load, so ContextHolder must already hold a context before any method here
        // is first used.
        defaultPrefsName = ContextHolder.INSTANCE.getContext().getPackageName() + ".prefs";
    }

    public static boolean removeDefaultKey(String key) {

        return removeKey(key, defaultPrefsName);
    }

    public static boolean removeKey(String key, String prefsName) {

        // The returned boolean only shows that an editor was obtained; apply writes without
        // waiting, and removing a key that is absent still returns true.
        SharedPreferences.Editor editor = MMKV.mmkvWithID(prefsName, 0).edit();
        if (editor != null) {
            editor.remove(key);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean putBoolean(String key, boolean value) {

        return putBooleanToId(key, value, defaultPrefsName);
    }

    public static boolean putBooleanToId(String key, boolean value, String prefsName) {

        // Each put method uses the same pattern: write the value, apply, and report true once an
        // editor exists.
        SharedPreferences.Editor editor = MMKV.mmkvWithID(prefsName, 0).edit();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean putInt(String key, int value) {

        return putIntToId(key, value, defaultPrefsName);
    }

    public static boolean putIntToId(String key, int value, String prefsName) {

        SharedPreferences.Editor editor = MMKV.mmkvWithID(prefsName, 0).edit();
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean putLong(String key, long value) {

        return putLongToId(key, value, defaultPrefsName);
    }

    public static boolean putLongToId(String key, long value, String prefsName) {

        SharedPreferences.Editor editor = MMKV.mmkvWithID(prefsName, 0).edit();
        if (editor != null) {
            editor.putLong(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean putString(String key, String value) {

        return putStringToId(key, value, defaultPrefsName);
    }

    public static boolean putStringToId(String key, String value, String prefsName) {

        SharedPreferences.Editor editor = MMKV.mmkvWithID(prefsName, 0).edit();
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {

        return getBooleanFromId(key, defaultValue, defaultPrefsName);
    }

    public static boolean getBooleanFromId(String key, boolean defaultValue, String prefsName) {

        // Returns defaultValue when the key is not present in the store named by prefsName.
        return MMKV.mmkvWithID(prefsName, 0).getBoolean(key, defaultValue);
    }

    public static int getInt2(String key, int defaultValue) {

        return getIntFromId(key, defaultValue, defaultPrefsName);
    }

    public static int getIntFromId(String key, int defaultValue, String prefsName) {

        return MMKV.mmkvWithID(prefsName, 0).getInt(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {

        return getLongFromId(key, defaultValue, defaultPrefsName);
    }

    public static long getLongFromId(String key, long defaultValue, String prefsName) {

        return MMKV.mmkvWithID(prefsName, 0).getLong(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue) {

        return getStringFromId(key, defaultValue, defaultPrefsName);
    }

    public static String getStringFromId(String key, String defaultValue, String prefsName) {

        // A stored string takes precedence over defaultValue whenever the key exists in this
        // store.
        return MMKV.mmkvWithID(prefsName, 0).getString(key, defaultValue);
    }
}
