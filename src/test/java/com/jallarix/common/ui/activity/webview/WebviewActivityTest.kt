/*
 * Opens WebviewActivity through its start methods and checks three things: the URL the platform
 * web view loads, the action bar title, and how back moves through page history before finishing.
 * The web view's callbacks and history entries are supplied by hand through its shadow.
 */
package com.jallarix.common.ui.activity.webview

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import app.settings.AppFlags
import com.zenberia.gsxb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebviewActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Keeping offline mode off makes wvWeb a platform WebView, which the casts in these tests rely
     * on.
     */
    @Before
    fun onlineNotDevBuild() {
        // Accepting the privacy policy elsewhere in this JVM turns offline mode on, which picks X5.
        AppFlags.offlineMode = false
    }

    /**
     * Runs the given start method, takes the intent it sent from the shadow application and builds
     * the activity from that intent.
     */
    private fun open(start: () -> Unit): WebviewActivity {
        start()
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun pageWithoutTitleShowsThePageTitle() {
        LoopbackPages(mapOf("/policy.html" to ("text/html" to "<title>用户协议</title>".toByteArray()))).use { pages ->
            val activity = open { WebviewActivity.start(app, pages.url("/policy.html")) }
            val web = activity.findViewById<WebView>(R.id.wvWeb)!!
            assertEquals(pages.url("/policy.html"), shadowOf(web).lastLoadedUrl)

            shadowOf(web).webChromeClient.onReceivedTitle(web, "用户协议")
            // With no title passed to start, the page title from onReceivedTitle becomes the
            // action bar title.
            assertEquals("用户协议", activity.supportActionBar!!.title)
        }
    }

    @Test
    fun wordSearchOpensItsPageUnderTheWord() {
        val activity = open { WebviewActivity.searchYoudao(app, "look up") }
        val web = activity.findViewById<WebView>(R.id.wvWeb)!!
        // The space in the word is sent as %20. The page title that arrives later does not replace
        // the word in the action bar.
        assertEquals("https://m.youdao.com/dict?q=look%20up", shadowOf(web).lastLoadedUrl)

        shadowOf(web).webChromeClient.onReceivedTitle(web, "有道词典")
        assertEquals("look up", activity.supportActionBar!!.title)
    }

    @Test
    fun backGoesBackThroughTwoPages() {
        LoopbackPages(emptyMap()).use { pages ->
            val activity = open { WebviewActivity.start(app, pages.url("/a.html"), "A") }
            val web = activity.findViewById<WebView>(R.id.wvWeb)!!
            // The engine records each page it shows: the first one, then a link followed from it.
            shadowOf(web).pushEntryToHistory(pages.url("/a.html"))
            shadowOf(web).pushEntryToHistory(pages.url("/b.html"))

            // The first back goes to a.html and keeps the activity open. With no earlier page, the
            // second back finishes it.
            activity.onBackPressed()
            assertEquals(pages.url("/a.html"), web.url)
            assertFalse(activity.isFinishing)
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
