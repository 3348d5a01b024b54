/*
 * Exercises the download manager and recently-watched screens with real files. Each test starts
 * from empty download and watch stores, and ends by stopping its LoopbackMediaServer, if any, and
 * logging out. The StubServer serves course details for the class. Tests that download first set
 * up a Wi-Fi network, a logged-in account and an unexpired VIP. Rows are then driven by synthetic
 * swipes and taps, and waitFor polls the database or list while running the main looper so posted
 * updates appear.
 */
package com.zenberia.gsxb.ui.activity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.Account
import com.valvotix.model.VipState
import com.valvotix.model.VipUser
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.GsDownloadInfo
import com.zenberia.gsxb.model.RecentlyWatchRecord
import config.ApiConfig
import database.DatabaseHolder
import database.GsDownloadDao
import database.RecentlyWatchDao
import download.GsDownloadManager
import download.LoopbackMediaServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import java.io.File

/** The download manager and recently-watched screens; a course's episodes downloaded from the stub server. */
@RunWith(RobolectricTestRunner::class)
class DownloadScreensTest {
    /**
     * Set only by the test that serves a byte body itself and null otherwise, so tearDown stops it
     * only when it was set.
     */
    private var server: LoopbackMediaServer? = null

    @Before
    fun emptyStore() {
        DatabaseHolder.getGsDownloadInfoBox().removeAll()
        DatabaseHolder.getRecentlyWatchBox().removeAll()
    }

    @After
    fun tearDown() {
        server?.stop()
        AccountManager.logout()
    }

    /**
     * Replaces the capabilities of the active network with a single transport, Wi-Fi or cellular,
     * plus internet access.
     */
    private fun network(wifi: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 10 ms for up to 10 seconds, running the main looper on each pass so work posted
     * from background threads reaches the UI; on timeout it fails and names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * A snapshot of the list's attached child views, in display order.
     */
    private fun rows(list: ViewGroup): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /** Swipes a row to the left and taps the first button of its menu. */
    private fun swipeAndTapMenu(list: ViewGroup, row: View) {
        // The touch starts 10 px inside the right edge at the row's vertical middle and moves 300
        // px left over 100 ms. The menu is the row's second child, which must be visible after the
        // swipe, and its first child is the button tapped.
        val y = row.top + row.height / 2f
        val x = list.width - 10f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0))
        val button = (row as ViewGroup).getChildAt(1) as ViewGroup
        assertEquals(View.VISIBLE, button.visibility)
        button.getChildAt(0).performClick()
        idle()
    }

    /**
     * Confirms the newest alert dialog with its positive button, then runs queued main-thread
     * work.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun downloadRowShowsProgressToTheEndAndSwipeDeletesIt() {
        // 300,000 bytes are later shown as 292 KB: 300000 / 1024 is 292.97, and the label drops
        // the fraction.
        val body = ByteArray(300_000) { it.toByte() }
        server = LoopbackMediaServer(body)
        network(wifi = true)
        AccountManager.login(Account().apply { token = "token-2"; objectId = "user-2" })
        // The VIP expires one day (86,400,000 ms) from now and is tied to the same token as the
        // login.
        VipManager.setVipInfo(VipUser(VipState().apply { expireDate = System.currentTimeMillis() + 86_400_000L }, "token-2"))
        val activity = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().get()
        val list = activity.binding.list
        idle()

        val episode = GSEpisode().apply { id = "s1"; title = "Lesson s1"; mediaUrl = server!!.url("/media/s1.mp4") }
        GsDownloadManager.requestDownload(GSResourceDetail().apply { id = "r2"; titleZh = "Book" }, episode, 0)
        // Status 2 is what the row then shows as completed; the wait ends once the saved record
        // reaches it.
        waitFor("completion") { GsDownloadDao.findByEpisodeId("s1")?.status == 2 }
        idle()

        val row = rows(list).single()
        assertEquals("Book - Lesson s1", text(row, R.id.tvName))
        assertEquals("已完成", text(row, R.id.tvCtrl))
        assertEquals("292 KB", text(row, R.id.tvSize))
        assertEquals("“Book - Lesson s1” 下载完成", ShadowToast.getTextOfLatestToast())
        val file = File(GsDownloadDao.findByEpisodeId("s1")!!.getMediaFilePath())
        assertTrue(file.exists())

        // Deleting through the menu and the dialog must remove the row, the record and the media
        // file.
        swipeAndTapMenu(list, row)
        confirm()
        assertTrue(rows(list).isEmpty())
        assertNull(GsDownloadDao.findByEpisodeId("s1"))
        assertFalse(file.exists())

        shadowOf(activity).clickMenuItem(R.id.action_setting)
        assertEquals(DownLoadSetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun twoEpisodesDownloadedFromACourseKeepTheirOwnFiles() {
        // This test fetches course m103 from the stub, so its settings are published and the base
        // URL refreshed first.
        stub.publishSettings()
        ApiConfig.refreshBaseUrl()
        network(wifi = true)
        AccountManager.login(Account().apply { token = "token-3"; objectId = "user-3" })
        VipManager.setVipInfo(VipUser(VipState().apply { expireDate = System.currentTimeMillis() + 86_400_000L }, "token-3"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MediaDetailsActivity::class.java).putExtra("EXTRA_ID", "m103")
        val details = Robolectric.buildActivity(MediaDetailsActivity::class.java, intent).setup().get()
        waitFor("episodes") { details.findViewById<ViewGroup>(R.id.rvEpisodes)!!.childCount == 2 }
        // Selects all of the two episodes and downloads them; both records must reach status 2.
        details.findViewById<View>(R.id.btnMediaDownload)!!.performClick()
        details.findViewById<View>(R.id.btnSelectAll)!!.performClick()
        details.findViewById<View>(R.id.btnDownload)!!.performClick()
        waitFor("both downloads") { GsDownloadDao.findByStatus(2).size == 2 }

        val activity = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().get()
        val list = activity.binding.list
        waitFor("rows") { list.childCount == 2 }
        // Deleting one of two completed episodes must leave the other's file in place, which shows
        // the two downloads did not share a file.
        swipeAndTapMenu(list, rows(list)[0])
        confirm()
        assertTrue(File(GsDownloadDao.findByStatus(2).single().getMediaFilePath()).exists())
        // Drains every intent already queued on the shadow application, so the one read after the
        // tap is the player it started.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) { }
        (rows(list).single() as ViewGroup).getChildAt(0).performClick()
        assertEquals(PlayerActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun tappingAPausedRowOnMobileDataShowsTheWifiOnlyWarning() {
        // On cellular data, a paused record (status 1) with an episode JSON is shown as paused.
        // Tapping it brings up the cannot-start dialog, and the status stays 1.
        network(wifi = false)
        GsDownloadDao.save(GsDownloadInfo().apply {
            episodeId = "s2"
            status = 1
            episodeStr = """{"id":"s2","title":"Lesson s2","mediaUrl":"http://127.0.0.1:9/s2.mp4"}"""
        })
        val activity = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().get()
        waitFor("rows") { activity.binding.list.childCount == 1 }

        val row = rows(activity.binding.list).single()
        assertEquals("已暂停", text(row, R.id.tvCtrl))
        (row as ViewGroup).getChildAt(0).performClick()
        idle()
        assertEquals("无法开始下载", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
        assertEquals(1, GsDownloadDao.findByEpisodeId("s2")!!.status)
    }

    @Test
    fun recentlyWatchedNewestFirstSwipeDeletesMenuClears() {
        // Sleeping 5 ms between saves gives each record a later time, which fixes the newest-first
        // order: new, mid, old.
        for (path in listOf("/v/old.mp4", "/v/mid.mp4")) {
            RecentlyWatchDao.saveWatchProgress(RecentlyWatchRecord(path), 1000, 9000, 0)
            Thread.sleep(5)
        }
        val activity = Robolectric.buildActivity(RecentlyWatchRecordActivity::class.java).setup().get()
        val list = activity.binding.list
        waitFor("rows") { list.childCount == 2 }
        Thread.sleep(5)
        // Saved after the screen is open, this record must appear on top without the screen being
        // reopened.
        RecentlyWatchDao.saveWatchProgress(RecentlyWatchRecord("/v/new.mp4"), 61_000, 90_000, 0)
        idle()
        assertEquals(listOf("new.mp4", "mid.mp4", "old.mp4"), rows(list).map { text(it, R.id.tvTitle) })
        // a local record whose file is gone: greyed title, and a tap only says so
        val first = rows(list)[0]
        assertEquals(activity.getColor(R.color.recent_title_missing), first.findViewById<TextView>(R.id.tvTitle)!!.currentTextColor)
        (first as ViewGroup).getChildAt(0).performClick()
        assertEquals("视频文件已删除！", ShadowToast.getTextOfLatestToast())

        // Swiping the middle row deletes it at once, with no confirmation, from both the list and
        // the store.
        swipeAndTapMenu(list, rows(list)[1])
        assertEquals(listOf("new.mp4", "old.mp4"), rows(list).map { text(it, R.id.tvTitle) })
        assertNull(RecentlyWatchDao.findByMediaId("/v/mid.mp4"))

        // Clear-all asks for confirmation. It then empties the list, shows the empty view and
        // leaves the store with zero records.
        shadowOf(activity).clickMenuItem(R.id.clear_all)
        confirm()
        waitFor("cleared list") { list.childCount == 0 }
        assertEquals(View.VISIBLE, activity.binding.emptyView.visibility)
        assertEquals(0L, DatabaseHolder.getRecentlyWatchBox().count())
    }

    companion object {
        lateinit var stub: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Started once for the class and stopped after all of its tests.
            stub = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            stub.stop()
        }
    }
}
