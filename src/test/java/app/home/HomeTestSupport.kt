package app.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.zenberia.gsxb.ui.view.GsPageRecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (its clock too, so frames and delayed posts run) until the condition holds;
 * network replies arrive from other threads meanwhile.
 */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
    }
}

/** The paged lists under a view, in view order. */
fun pageLists(root: View): List<GsPageRecyclerView> {
    val found = ArrayList<GsPageRecyclerView>()
    fun walk(v: View) {
        if (v is GsPageRecyclerView) found += v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return found
}
