package app.web.util;

import android.util.Log;

public class LogUtil {
    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
