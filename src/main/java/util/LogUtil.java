/*
 * Thin wrappers on android.util.Log: debug and warning lines go under the caller's tag, and errors
 * go under one fixed tag.
 */
package util;

import android.util.Log;

/**
 * Log lines of the cashier pieces.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(Throwable throwable) {
        Log.e("mspl", "", throwable);
    }
}
