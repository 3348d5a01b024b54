/*
 * Holds one Android wake lock for a context and a level-and-flags value fixed at construction.
 * acquire builds the lock on first use and takes it only when it is not already held. release
 * frees a held lock and drops the reference, so the next acquire builds a new one.
 */
package app.subtitle3;

import app.util.AppLogger;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHolder {
    public static final String WAKE_LOCK_TAG = "o0O0O00";
    public PowerManager.WakeLock wakeLock;
    public Context context;
    public int levelAndFlags;

    public WakeLockHolder(Context context, int lockType) {
        this.context = context;
        this.levelAndFlags = lockType;
    }

    public void acquire() {

        try {
            PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }
            if (this.wakeLock == null) {
                this.wakeLock = powerManager.newWakeLock(this.levelAndFlags, WAKE_LOCK_TAG);
                if (this.wakeLock == null) {
                    AppLogger.logInfo("wakeLock is null.");
                    return;
                }
            }
            // Re-checking isHeld after acquire catches a lock that was not granted; this is only
            // logged, and a RuntimeException from the power service is printed and swallowed.
            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
                if (!this.wakeLock.isHeld()) {
                    AppLogger.logInfo("Unable to hold wakeLock.");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // A lock that exists but is not held is kept, and the next acquire reuses it.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }
}
