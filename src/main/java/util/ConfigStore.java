/*
 * Saves and reads config strings in one private preferences file; with a null context, save does
 * nothing and read returns defValue.
 */
package util;

import android.content.Context;

import env.WebHost;

/**
 * Keeps the cashier's config texts in the app's private preferences.
 */
public class ConfigStore {
    private static final String PREFS_NAME = "cashier_config";

    public static void save(WebHost webHost, Context context, String key, String value) {
        if (context != null) {
            // apply() writes in the background; a read in the same process right after still sees
            // the new value.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    public static String read(WebHost webHost, Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
