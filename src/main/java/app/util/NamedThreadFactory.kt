package app.util

import android.util.Log
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creates non-daemon threads at normal priority, named "pool-N-thread-M". N is taken once per
 * factory from the shared poolNumber counter, and M counts that factory's threads from 1. For
 * example, the second thread of the first factory is "pool-1-thread-2". Each thread gets a handler
 * that logs and prints any uncaught exception.
 */
class NamedThreadFactory : ThreadFactory {
    private val group: ThreadGroup
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String

    companion object {
        val poolNumber = AtomicInteger(1)
        private fun handleUncaughtException(threadFactory: NamedThreadFactory, thread: Thread, e: Throwable) {
            Log.i("DefaultThreadFactory", "Running task appeared exception! Thread [" + thread.name + "], because [" + e.message + "]")
            e.printStackTrace()
        }
    }

    init {
        val manager = System.getSecurityManager()
        // New threads join the security manager's thread group when one is installed, otherwise
        // the creating thread's group.
        group = manager?.threadGroup ?: Thread.currentThread().threadGroup
        namePrefix = "pool-${poolNumber.getAndIncrement()}-thread-"
    }

    override fun newThread(r: Runnable): Thread {
        // A stack size of 0 leaves the stack size to the platform default.
        val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
        // Daemon status and priority are otherwise inherited from the creating thread, so both are
        // reset here.
        if (t.isDaemon) {
            t.isDaemon = false
        }
        t.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread: Thread, e: Throwable ->
            handleUncaughtException(this, thread, e)
        }
        if (t.priority != Thread.NORM_PRIORITY) {
            t.priority = Thread.NORM_PRIORITY
        }
        return t
    }
}
