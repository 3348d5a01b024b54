/*
 * Posts work to the main thread through one shared main-looper Handler, and creates Handlers bound
 * to the calling thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler createHandler() {

        // Prepares a Looper for threads lacking one; messages sent to the returned Handler run
        // only after that thread calls Looper.loop().
        if (Looper.myLooper() == null) {

            Looper.prepare();
        }
        return new Handler();
    }

    public static void runOnMainThread(Runnable runnable) {

        mainHandler.post(runnable);
    }

    /**
     * @param delayMillis if 0 then post to last
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {

        mainHandler.postDelayed(runnable, delayMillis);
    }


}
