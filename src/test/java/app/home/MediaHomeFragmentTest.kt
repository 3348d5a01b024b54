package app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.config.AppConfigManager
import com.google.android.material.tabs.TabLayout
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.ui.activity.MainActivity
import com.zenberia.gsxb.ui.activity.MediaDetailsActivity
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
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The Home tab against the stub server: the level header and the level pages, each page listing its
 * level's media page by page (20 at a time) with the type tabs.
 */
@RunWith(RobolectricTestRunner::class)
class MediaHomeFragmentTest {

    @Before
    fun pointAtStubServer() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
    }

    private fun ids(list: List<Any>) = list.map { (it as GSResourceDetail).id }

    @Test
    fun levelPagesListTheirMediaPageByPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.vMediaPager)!!
        val tip = activity.findViewById<TextView>(R.id.btvLevelTip)!!
        val level1 = pageLists(pager.getChildAt(0))
        val footer = level1[0].findViewById<TextView>(R.id.tv_message)!!
        // all: a page of 20; scrolling to its end loads 2 more, then a page past the end stops it
        waitUntil { level1[0].getDatas().size == 20 }
        level1[0].recyclerView.scrollToPosition(19)
        waitUntil { level1[0].getDatas().size == 22 }
        level1[0].recyclerView.scrollToPosition(21)
        waitUntil { footer.text == "没有更多数据啦" }
        assertEquals((1..22).map { "m1%02d".format(it) }, ids(level1[0].getDatas()))
        // audio and video, each shown by its type tab
        waitUntil { level1[1].getDatas().size == 11 && level1[2].getDatas().size == 11 }
        val tabs = pager.getChildAt(0).findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("全部", "音频", "视频"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        for ((tab, type) in listOf(1 to 1, 2 to 0)) {
            tabs.getChildAt(tab).performClick()
            assertTrue(level1[tab].isShown && !level1[0].isShown)
            assertTrue(level1[tab].getDatas().all { (it as GSResourceDetail).mediaType == type })
        }
        waitUntil { tip.visibility == View.VISIBLE }
        assertTrue(tip.text.startsWith("语言发展预备期"))

        // the header and the pages move together
        activity.findViewById<View>(R.id.tvLevel2)!!.performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(tip.text.startsWith("语言发展启蒙期"))
        val level2 = pageLists(pager.getChildAt(1))
        waitUntil { level2[0].getDatas().size == 6 }
        assertEquals((1..6).map { "m2%02d".format(it) }, ids(level2[0].getDatas()))
        pager.currentItem = 2
        assertTrue(tip.text.startsWith("语言发展成长期"))

        // a tap on a course opens its details
        level1[0].recyclerView.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MediaDetailsActivity::class.java.name, started.component?.className)
        assertEquals("m101", started.getStringExtra("EXTRA_ID"))

        // new app config (fetched at start) reloads the lists from their first page
        AppConfigManager.update()
        waitUntil { AppConfigManager.defaultConfig != null && level1[0].getDatas().size == 20 }
    }

    @Test
    fun recreatedMainScreenShowsOneTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.recreate()
        val tabs = controller.get().findViewById<ViewGroup>(R.id.flTabContainer)!!
        assertEquals(1, (0 until tabs.childCount).count { tabs.getChildAt(it).visibility == View.VISIBLE })
    }

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
