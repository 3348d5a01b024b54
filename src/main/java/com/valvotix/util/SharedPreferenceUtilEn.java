/*
 * Reads and writes typed values in an MMKV store opened by ID as SharedPreferences. Every value is
 * kept as a string passed through GsNative.encryptString, and is read back through
 * GsNative.decryptString, using the context held by ContextHolder. Booleans are stored as "1" or
 * "0" and numbers as their decimal text, so the getters parse the decrypted text back into the
 * type. Each method reopens the store by ID on every call, and the two-argument overloads use
 * DefaultPrefsName. Writes go through apply(), and the save and remove methods return true
 * whenever an editor was obtained.
 */
package com.valvotix.util;

import app.util.ContextHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvotix.jni.GsNative;
import com.tencent.mmkv.MMKV;

/**
 * This utils is MMKV encrypt supported.
 */
public class SharedPreferenceUtilEn {
    /**
     * Evaluated when the class loads, so ContextHolder must already hold a context by then; e.g.
     * package com.example gives com.example.crypt.prefs.
     */
    public static String DefaultPrefsName = ContextHolder.INSTANCE.getContext().getPackageName() + ".crypt.prefs";

    public static boolean getBoolean(String key, boolean defValue, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        // A missing key and a stored empty string both yield the default, since TextUtils.isEmpty
        // treats null and "" alike.
        String value_raw = prefs.getString(key, null);
        if (!TextUtils.isEmpty(value_raw)) {
            String value = GsNative.decryptString(ContextHolder.INSTANCE.getContext(), value_raw);
            // Only a decrypted 1 gives true; 0 or any other integer gives false, and non-numeric
            // text throws NumberFormatException.
            return Integer.parseInt(value) == 1;
        } else
            return defValue;
    }

    public static float getFloat(String key, float defValue, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        String value_raw = prefs.getString(key, null);
        if (!TextUtils.isEmpty(value_raw)) {
            String value = GsNative.decryptString(ContextHolder.INSTANCE.getContext(), value_raw);
            // Parses the text written by saveFloat, e.g. 1.5f stored as "1.5"; unparsable text
            // throws NumberFormatException.
            return Float.valueOf(value);
        } else
            return defValue;
    }

    public static int getInt(String key, int defValue, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        String value_raw = prefs.getString(key, null);
        if (!TextUtils.isEmpty(value_raw)) {
            String value = GsNative.decryptString(ContextHolder.INSTANCE.getContext(), value_raw);
            // A value saved by saveLong outside the int range, such as 3000000000, throws
            // NumberFormatException here rather than being truncated.
            return Integer.valueOf(value);
        } else
            return defValue;
    }

    public static long getLong(String key, long defValue, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        String value_raw = prefs.getString(key, null);
        if (!TextUtils.isEmpty(value_raw)) {
            String value = GsNative.decryptString(ContextHolder.INSTANCE.getContext(), value_raw);
            // Values written by saveInt also parse here, since the text of an int is a valid long.
            return Long.valueOf(value);
        } else
            return defValue;
    }

    public static String getString(String key, String defValue, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        String value_raw = prefs.getString(key, null);
        // Returns the decrypted text without parsing, so a value from any save method can be read
        // in its string form, e.g. true as "1".
        if (!TextUtils.isEmpty(value_raw))
            return GsNative.decryptString(ContextHolder.INSTANCE.getContext(), value_raw);
        else
            return defValue;
    }

    public static boolean haveKey(String key, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        // Checks the raw key without decrypting, so it is true even for an entry holding an empty
        // string, which the getters treat as absent.
        return prefs.contains(key);
    }

    public static boolean remove(String key, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // False comes only from a null editor; true does not tell whether the key existed.
        if (editor != null) {
            editor.remove(key);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean removeAll(String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // Clears every key in the store named by prefsName, including keys that were not
            // written through this class.
            editor.clear().apply();
            return true;
        }
        return false;
    }

    public static boolean saveBoolean(String key, boolean value, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // Stores true as "1" and false as "0", matching the == 1 test in getBoolean.
            String value_str = (value ? 1 : 0) + "";
            String value_str_en = GsNative.encryptString(ContextHolder.INSTANCE.getContext(), value_str);
            editor.putString(key, value_str_en);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean saveFloat(String key, float value, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            // String concatenation uses Float.toString, e.g. 0.1f becomes "0.1", which
            // Float.valueOf reads back to the same float.
            String value_str = value + "";
            String value_str_en = GsNative.encryptString(ContextHolder.INSTANCE.getContext(), value_str);
            editor.putString(key, value_str_en);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean saveInt(String key, int value, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            String value_str = value + "";
            String value_str_en = GsNative.encryptString(ContextHolder.INSTANCE.getContext(), value_str);
            editor.putString(key, value_str_en);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean saveLong(String key, long value, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            String value_str = value + "";
            String value_str_en = GsNative.encryptString(ContextHolder.INSTANCE.getContext(), value_str);
            editor.putString(key, value_str_en);
            editor.apply();
            return true;
        }
        return false;
    }

    public static boolean saveString(String key, String value, String prefsName) {
        SharedPreferences prefs = MMKV.mmkvWithID(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            String value_str_en = GsNative.encryptString(ContextHolder.INSTANCE.getContext(), value);
            editor.putString(key, value_str_en);
            editor.apply();
            return true;
        }
        return false;
    }

    /**
     * This overload and every one after it delegate to the three-argument form with
     * DefaultPrefsName as the store.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, DefaultPrefsName);
    }

    public static float getFloat(String key, float defValue) {
        return getFloat(key, defValue, DefaultPrefsName);
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, DefaultPrefsName);
    }

    public static long getLong(String key, long defValue) {
        return getLong(key, defValue, DefaultPrefsName);
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, DefaultPrefsName);
    }

    public static boolean haveKey(String key) {
        return haveKey(key, DefaultPrefsName);
    }

    public static boolean remove(String key) {
        return remove(key, DefaultPrefsName);
    }

    public static boolean removeAll() {
        return removeAll(DefaultPrefsName);
    }

    public static boolean saveBoolean(String key, boolean value) {
        return saveBoolean(key, value, DefaultPrefsName);
    }

    public static boolean saveFloat(String key, float value) {
        return saveFloat(key, value, DefaultPrefsName);

    }

    public static boolean saveInt(String key, int value) {
        return saveInt(key, value, DefaultPrefsName);
    }

    public static boolean saveLong(String key, long value) {
        return saveLong(key, value, DefaultPrefsName);
    }

    public static boolean saveString(String key, String value) {
        return saveString(key, value, DefaultPrefsName);
    }
}
