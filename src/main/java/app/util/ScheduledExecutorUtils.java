/*
 * Runs delayed or repeating tasks, timed in milliseconds, on one shared scheduled pool, and
 * cancels them through their futures.
 */
package app.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutorUtils {

    /**
     * Eight core threads are shared by every caller, and nothing in this class shuts the pool
     * down.
     */
    public static ScheduledExecutorService scheduledExecutor = new ScheduledThreadPoolExecutor(8, new NamedThreadFactory());

    /**
     * @return true when future is null, otherwise the result of cancel
     */
    public static boolean cancelFuture(ScheduledFuture future, boolean mayInterruptIfRunning) {

        boolean result = true;

        if (future != null) {
            result = future.cancel(mayInterruptIfRunning);
        }

        return result;
    }

    public static ScheduledFuture scheduleDelayed(Runnable runnable, long delay) {

        return scheduledExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture scheduleRepeating(Runnable runnable, long delay, long interval) {

        // At fixed rate with delay 1000 and interval 500, runs start at 1000, 1500 and 2000 ms; a
        // run that throws stops all later runs.
        return scheduledExecutor.scheduleAtFixedRate(runnable, delay, interval, TimeUnit.MILLISECONDS);
    }
}
