/*
 * Tracks the app's activities through Android lifecycle callbacks that are installed once by
 * register, and exposes queries and finish operations over them. Each created activity is appended
 * as a weak reference to one list in creation order, and destroyed activities are removed from it.
 * Every method that reads or changes that list locks on it. A counter of started but not yet
 * stopped activities sets the foreground flag. Each lifecycle event is also forwarded to the
 * optional ActivityStateListener.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import com.solratra.common.ui.activity.base.BaseMvpActivity
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityStack {
    /**
     * Weak references, oldest first, so the list never keeps a destroyed activity alive;
     * onActivityDestroyed removes both the destroyed entry and any references that were already
     * cleared.
     */
    private val activities = ArrayList<WeakReference<Activity>>()
    private val activityGroups = HashMap<String, LinkedList<WeakReference<Activity>>>()
    private var previousCount: Int = 0
    /**
     * Goes from 0 to 1 when the app comes to the foreground and from 1 to 0 when it goes to the
     * background; only the lifecycle callbacks change it.
     */
    private var startedCount: Int = 0
    private var inForeground: Boolean = false
    private var listener: ActivityStateListener? = null
    private var callbacks: ActivityLifecycleCallbacks? = null

    fun finishAll() {
        // Live activities are copied while the lock is held and finished after it is released, so
        // finish() never runs while the list is locked.
        val list = LinkedList<Activity>()
        synchronized(activities) {
            for (activityRef in activities) {
                val activity = activityRef.get()
                if (activity != null) {
                    list.add(activity)
                }
            }
        }
        for (activity in list) {
            activity.finish()
        }
    }


    /**
     * Counts references that have not been cleared, including activities that are already
     * finishing; an empty list gives 0.
     */
    fun countAlive(): Int {
        synchronized(activities) {
            var count = 0
            if (activities.isNotEmpty()) {
                for (item in activities) {
                    if (item.get() != null) {
                        count++
                    }
                }
            }
            return count
        }
    }


    /**
     * 获取到栈顶Activity
     */
    fun getTopActivity(): Activity? {
        synchronized(activities) {
            if (activities.isNotEmpty()) {
                // Scans from the newest entry back, skipping cleared and finishing activities;
                // returns null when none qualifies.
                for (i in activities.size - 1 downTo 0) {
                    val ref = activities[i]
                    val activity = ref.get()
                    if (activity != null && !activity.isFinishing) {
                        return activity
                    }
                }
            }
            return null
        }
    }

    /**
     * 获取到栈顶的MVP Activity
     */
    fun getTopMvpActivity(): BaseMvpActivity<*, *>? {
        synchronized(activities) {
            if (activities.isNotEmpty()) {
                for (i in activities.size - 1 downTo 0) {
                    val ref = activities[i]
                    val activity = ref.get()
                    // Same newest-first scan as getTopActivity, but it also skips any activity
                    // that is not a BaseMvpActivity.
                    if (activity != null && !activity.isFinishing && activity is BaseMvpActivity<*, *>) {
                        return activity
                    }
                }
            }
            return null
        }
    }

    fun finishActivity(clazz: Class<*>): Boolean {
        synchronized(activities) {
            if (activities.isNotEmpty()) {
                // Only the oldest activity whose exact runtime class equals clazz is finished,
                // since subclasses don't match; returns false when none matches.
                for (item in activities) {
                    val activity = item.get()
                    if (activity != null && activity.javaClass == clazz) {
                        activity.finish()
                        return true
                    }
                }
            }
            return false
        }
    }


    private class ActivityStackCallbacks(private val listener: ActivityStateListener?) :
        ActivityLifecycleCallbacks {
        /**
         * Pending callbacks and messages on this handler are dropped whenever an activity is
         * created or started.
         */
        private val handler = MainThreadUtils.createHandler()

        override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            handler.removeCallbacksAndMessages(null)
            synchronized(activities) {
                // Appending keeps creation order, so the end of the list is treated as the top of
                // the stack.
                activities.add(WeakReference(activity))
            }
            refreshCount()
            listener?.onActivityCreated(activity)

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityStarted(activity: Activity) {
            handler.removeCallbacksAndMessages(null)
            // For example, after every activity has stopped, the next start takes the count from 0
            // to 1 and sets inForeground.
            if (startedCount == 0) {
                inForeground = true
                AppLogger.logInfo("程序回到前台")
            }
            startedCount++
            listener?.onActivityStarted(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            listener?.onActivityResumed(activity)

        }

        override fun onActivityPaused(activity: Activity) {
            listener?.onActivityPaused(activity)

        }

        override fun onActivityStopped(activity: Activity) {
            // When the last started activity stops, the count returns to 0 and the app is marked
            // as in the background.
            startedCount--
            if (startedCount == 0) {
                AppLogger.logInfo("程序后台运行")
                inForeground = false
            }
            listener?.onActivityStopped(activity)

        }

        override fun onActivityDestroyed(activity: Activity) {
            synchronized(activities) {
                // Removing through the iterator lets a single pass drop both the destroyed
                // activity and any cleared references without a ConcurrentModificationException.
                val itr = activities.iterator()
                while (itr.hasNext()) {
                    val refActivity = itr.next().get()
                    if (refActivity == null || refActivity === activity) {
                        itr.remove()
                    }
                }
            }
            refreshCount()
            notifyChanged()
            listener?.onActivityDestroyed(activity)

        }
    }

    interface ActivityStateListener {
        fun onActivityCreated(activity: Activity)
        fun onActivityStarted(activity: Activity)
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivityDestroyed(activity: Activity)
    }

    private fun refreshCount() {
        previousCount = countAlive()
    }

    private fun notifyChanged() {
    }

    fun register(application: Application, listener: ActivityStateListener?) {
        this.listener = listener

        // The callbacks are built and registered only on the first call, so repeated calls never
        // register duplicate lifecycle callbacks.
        if (callbacks == null) {
            val activityCallbacks = ActivityStackCallbacks(listener)
            callbacks = activityCallbacks
            application.registerActivityLifecycleCallbacks(activityCallbacks)
        }
    }
}
