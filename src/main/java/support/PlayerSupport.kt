package support

import app.util.ActivityStack
import app.util.AppLauncher
import app.util.ContextHolder
import com.zenberia.gsxb.ui.activity.BuyVipActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val singleThread: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * Runs the task off the main thread, one task after another in the order they were given.
 */
fun doAsyncSingleThread(task: () -> Unit): Future<*> {
    return singleThread.submit {
        try {
            task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/**
 * Opens the buy-VIP screen from the top activity.
 */
fun openBuyVip() {
    AppLauncher.startActivity(ActivityStack.getTopActivity() ?: ContextHolder.getContext(), BuyVipActivity::class.java)
}
