/*
 * Drives the first-launch flow of WelcomeActivity under Robolectric. While the privacy policy is
 * not yet accepted, a consent dialog appears. Accepting stores the acceptance and starts
 * MainActivity, declining finishes the screen and kills the process, and a later start skips the
 * dialog. Each test builds the activity, clicks through, then calls waitForNavigation so posted
 * work has run before the shadow application's started-activity queue and AppSettings are checked.
 */
package com.zenberia.gsxb

import android.app.Application
import android.os.Looper
import android.os.Process
import android.widget.Button
import org.robolectric.RuntimeEnvironment
import app.config2.AppSettings
import com.zenberia.gsxb.ui.activity.MainActivity
import com.zenberia.gsxb.ui.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Read on each use, so every test sees the Application that Robolectric created for it.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Sleeps so any time-based step has passed, then runs everything queued on the paused main
     * looper; the tests rely on 400 ms being margin enough.
     */
    private fun waitForNavigation() {
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstStartAsksConsentAndAcceptOpensMain() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.btnAccept)!!.performClick()
        waitForNavigation()

        assertTrue(AppSettings.isPrivacyPolicyAccepted())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun declineEndsTheApp() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnDecline)!!.performClick()
        waitForNavigation()

        assertTrue(welcome.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!AppSettings.isPrivacyPolicyAccepted())
    }

    @Test
    fun nextStartSkipsTheDialog() {
        // The acceptance stored up front stands for an earlier run that already agreed.
        AppSettings.setPrivacyPolicyAccepted(true)
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        waitForNavigation()

        assertNull(ShadowDialog.getLatestDialog())
        val main = shadowOf(app).nextStartedActivity
        assertNotNull(main)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
    }
}
