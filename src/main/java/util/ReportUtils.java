package util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers of the report client.
 */
public class ReportUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The throwable with its stack trace, as report text.
     */
    public static String getErrorMessage(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Base64 (no line breaks) of the UTF-8 text, for sending.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
