/*
 * Copies a string to the system clipboard through the ClipboardManager fetched from
 * ContextHolder's context; copy only forwards to copyToClipboard, so both entry points behave the
 * same way.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * ClipboardUtils
 */
public class ClipboardUtils {

    public static void copy(String text) {

        copyToClipboard(text);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(String text) {

        ClipboardManager clipboardManager = (ClipboardManager) ContextHolder.INSTANCE.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager.setText(text);
    }
}
