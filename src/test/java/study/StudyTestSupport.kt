/*
 * Helpers for Robolectric UI tests that open the ObjectBox store, run the main looper until a
 * condition holds, search a view tree for shown text, click it, and build two-language subtitle
 * frames. waitFor and clickText idle the main looper, so posted work and dialogs appear before the
 * caller asserts on them.
 */
package study

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.subtitle.index.ObjectBoxManager
import app.util.ContextHolder
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import io.objectbox.BoxStore
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Opens the app's ObjectBox store once for the run (the DAOs keep the box they first got). */
fun openStudyStore() {
    ContextHolder.init(RuntimeEnvironment.getApplication())
    try {
        // Reading boxStore3 works as a probe. A NullPointerException means no store is open yet,
        // so one is created in the temp directory after deleting any "study" store files an
        // earlier run left there.
        ObjectBoxManager.boxStore3
    } catch (e: NullPointerException) {
        val dir = File(System.getProperty("java.io.tmpdir"), "study-test-store")
        BoxStore.deleteAllFiles(dir, "study")
        ObjectBoxManager.init(dir.absolutePath, "study")
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun waitFor(what: String, condition: () -> Boolean) {
    // The deadline is 10 s. The condition is checked after each idle, with a 10 ms sleep between
    // checks so other threads can post work to the main looper.
    val end = System.currentTimeMillis() + 10_000
    idle()
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(10)
        idle()
    }
}

/**
 * The walk is depth-first and pre-order, and the view itself comes first.
 */
fun View.allViews(): Sequence<View> = sequence {
    yield(this@allViews)
    if (this@allViews is ViewGroup) {
        for (i in 0 until childCount) yieldAll(getChildAt(i).allViews())
    }
}

inline fun <reified T : View> View.viewsOf(): List<T> = allViews().filterIsInstance<T>().toList()

/**
 * A view counts as shown only when it and all its ancestors are visible.
 */
fun View.texts(): List<String> = viewsOf<TextView>().filter { it.isShown }.map { it.text.toString() }

/** Clicks the shown view whose text is exactly [text], or the nearest ancestor that takes clicks. */
fun View.clickText(text: String) {
    var view: View = viewsOf<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
        ?: throw AssertionError("no \"$text\" in ${texts()}")
    // Climbs until a view has a click listener or the parent is no longer a View. If nothing takes
    // clicks, the root view is clicked.
    while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
    view.performClick()
    idle()
}

/**
 * Throws if no dialog was ever shown or if its window is null.
 */
fun latestDialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

/**
 * The English line comes first, then the Chinese one.
 */
fun frame(start: Int, end: Int, en: String, zh: String) =
    SubTitleFrame(start, end, mutableListOf(SubTitleFrameLine(en, "en"), SubTitleFrameLine(zh, "zh")), 0)
