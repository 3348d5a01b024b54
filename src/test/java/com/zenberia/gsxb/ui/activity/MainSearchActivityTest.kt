/*
 * Runs keyword search in MainSearchActivity against a StubServer started for the class, checking
 * the result list, its tabs and the search history stored in AppSettings. Each test starts with
 * the stub's settings published, the base URL refreshed and the history cleared, so any recorded
 * search comes from that test alone. Results load asynchronously, so the tests wait on the first
 * page list's data rather than on views.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config2.AppSettings
import app.home.pageLists
import app.home.waitUntil
import com.google.android.material.tabs.TabLayout
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.ui.view.GsAutoLineLayout
import config.ApiConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Keyword search against the stub server, with the search history chips.
 */
@RunWith(RobolectricTestRunner::class)
class MainSearchActivityTest {

    @Before
    fun setUp() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        AppSettings.clearSearchRecords()
    }

    @Test
    fun searchListsResultsAndHistoryChipSearchesAgain() {
        val activity = Robolectric.buildActivity(MainSearchActivity::class.java).setup().get()
        val edit = activity.findViewById<EditText>(R.id.contentEditText)!!
        val results = activity.findViewById<View>(R.id.mediaListView)!!
        edit.setText("红火箭")
        activity.findViewById<View>(R.id.submitButton)!!.performClick()
        // pageLists(results)[0] is the list under the first tab; the stub's answer for this
        // keyword has three items.
        waitUntil { pageLists(results)[0].getDatas().size == 3 }
        assertEquals(listOf("m101", "m201", "m301"), pageLists(results)[0].getDatas().map { (it as GSResourceDetail).id })
        // Submitting stores the keyword in the history.
        assertEquals(listOf("红火箭"), AppSettings.getSearchRecords())
        val tabs = results.findViewById<TabLayout>(R.id.tabLayout)!!
        assertTrue(tabs.isShown)
        assertEquals(listOf("全部", "音频", "视频"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // clearing the box shows the history; its chip searches again
        activity.findViewById<View>(R.id.removeImageView)!!.performClick()
        assertEquals(View.GONE, results.visibility)
        val chips = activity.findViewById<GsAutoLineLayout>(R.id.autoLineLayout)!!
        waitUntil { chips.childCount == 1 }
        // Tapping the chip fills the box with its word, shows the results again and repeats the
        // search.
        chips.getChildAt(0).findViewById<View>(R.id.labelTextView)!!.performClick()
        assertEquals("红火箭", edit.text.toString())
        assertEquals(View.VISIBLE, results.visibility)
        waitUntil { pageLists(results)[0].getDatas().size == 3 }
    }

    @Test
    fun historyKeepsTheNewestTwentyAndCollapsesToTwoLines() {
        (1..25).forEach { AppSettings.addSearchRecord("word$it") }
        // The history keeps only the newest twenty, newest first: of word1 to word25, word25 down
        // to word6 remain and word1 to word5 are dropped.
        assertEquals((25 downTo 6).map { "word$it" }, AppSettings.getSearchRecords())

        val activity = Robolectric.buildActivity(MainSearchActivity::class.java).setup().get()
        val chips = activity.findViewById<GsAutoLineLayout>(R.id.autoLineLayout)!!
        val expand = activity.findViewById<View>(R.id.btnExpand)!!
        // All twenty chips are added and the expand button shows, since twenty chips do not fit in
        // the collapsed two lines.
        waitUntil { chips.childCount == 20 && expand.visibility == View.VISIBLE }
        assertEquals("word25", chips.getChildAt(0).findViewById<TextView>(R.id.labelTextView)!!.text.toString())

        // Tapping cameraImageView here hides the history block and empties the stored records.
        activity.findViewById<View>(R.id.cameraImageView)!!.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlHistory)!!.visibility)
        assertEquals(emptyList<String>(), AppSettings.getSearchRecords())
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for all tests in the class and stopped after the last one.
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
