/*
 * Starts a stub server, publishes its settings and launches the activity that the package manager
 * resolves for the launcher intent. After the main looper settles, it can tap accept on a showing
 * dialog, and if that starts another activity, that one is built in turn. The texts of the final
 * screen and any showing dialog are then printed, and the top window is drawn to a PNG. The server
 * is stopped in finally, even when a step throws.
 */
package com.zenberia.gsxb

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the stub server, then the app from the launcher activity the
 * manifest declares, prints the texts on screen and saves a screenshot under target/.
 * With -Dstart.accept=true it accepts the privacy policy on a first start and follows to the next
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = StubServer.start(0)
        server.publishSettings()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // Takes the first activity that matches the main launcher intent in this package, and
            // first() throws if there is none.
            val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
            @Suppress("UNCHECKED_CAST")
            var activity: Activity = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch).setup().get()
            settle()
            val dialog = ShadowDialog.getLatestDialog()
            if (System.getProperty("start.accept") == "true" && dialog != null && dialog.isShowing) {
                dialog.findViewById<Button>(R.id.btnAccept)?.performClick()
            }
            settle()
            // Only one next started activity is built, so a longer chain of starts stops at the
            // second screen.
            shadowOf(app).nextStartedActivity?.let { next ->
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                settle()
            }
            show(activity, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        } finally {
            server.stop()
        }
    }

    /**
     * Ten rounds of a 100 ms sleep followed by a main looper idle give other threads about a
     * second to post work, which each idle then runs.
     */
    private fun settle() {
        repeat(10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun show(activity: Activity, dialog: Dialog?) {
        println("== Screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView)
        dialog?.let {
            println("== Dialog on top: ${it.javaClass.name}")
            printTexts(it.window!!.decorView)
        }
        // The dialog window is drawn when one is showing, otherwise the activity window. Either is
        // measured and laid out at exactly 1080 by 1920, so the drawing has a known size.
        val root = (dialog?.window ?: activity.window).decorView
        val width = 1080
        val height = 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The PNG goes to target/start-screen.png under the working directory and replaces any
        // earlier one.
        val file = File(System.getProperty("user.dir"), "target/start-screen.png")
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${file.absolutePath}")
    }

    /**
     * Prints depth first. A view that is not visible is skipped along with all its children, and
     * blank texts are not printed.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        if (view is TextView && view.text.isNotBlank()) {
            println(view.text)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printTexts(view.getChildAt(i))
            }
        }
    }
}
