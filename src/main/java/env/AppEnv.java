package env;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import app.util.ContextHolder;

/**
 * The environment the cashier pieces run in: the app's context, the device id (utdid) and whether
 * this is a sandbox build.
 */
public class AppEnv {
    private static AppEnv instance;

    public static synchronized AppEnv getInstance() {
        if (instance == null) {
            instance = new AppEnv();
        }
        return instance;
    }

    public Context getContext() {
        return ContextHolder.INSTANCE.getContext();
    }

    /**
     * A random 24-character id made on first use and kept in the app's private preferences.
     */
    public synchronized String getUtdid() {
        SharedPreferences prefs = getContext().getSharedPreferences("app_env", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }

    public static boolean isSandbox() {
        return false;
    }
}
