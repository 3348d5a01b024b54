/*
 * Reads one string from, or writes a batch of strings to, a preferences file that is chosen by
 * name and private to the app.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Named private preferences files of the app.
 */
public class ContextStorage {

    public static String getString(Context context, String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * All entries go through one editor and are committed together by a single apply(), which
     * writes to disk in the background.
     */
    public static void putStrings(Context context, String prefsName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
