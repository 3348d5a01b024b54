/*
 * Drives GsDownloadManager end to end against a LoopbackMediaServer, checking completion into a
 * file, pause and resume with a Range request, the retry limit, the Wi-Fi-only setting and the
 * login and VIP gate. Each test assigns server before anything else, because tearDown stops it.
 * setUp clears the download rows and reports Wi-Fi; login stores an account and optionally VIP
 * info, which tearDown logs out. Progress is observed through the stored status, polled by waitFor
 * while the main looper is idled so work posted to it runs.
 */
package download

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.config2.AppSettings
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.Account
import com.valvotix.model.VipState
import com.valvotix.model.VipUser
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.ui.activity.DownLoadSetActivity
import database.DatabaseHolder
import database.GsDownloadDao
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPowerManager
import java.io.File

/** Downloads through GsDownloadManager from a loopback media server into the download folder. */
@RunWith(RobolectricTestRunner::class)
class GsDownloadManagerTest {
    /**
     * The byte pattern varies along the array, so a chunk written at the wrong offset fails the
     * content comparison.
     */
    private val body = ByteArray(300_000) { (it * 7 % 251).toByte() }
    private lateinit var server: LoopbackMediaServer
    private val resource = GSResourceDetail().apply { id = "r1"; titleZh = "Book" }

    @Before
    fun setUp() {
        DatabaseHolder.getGsDownloadInfoBox().removeAll()
        network(wifi = true)
    }

    @After
    fun tearDown() {
        server.stop()
        AccountManager.logout()
    }

    private fun network(wifi: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        // Only the transport differs; both variants report internet capability on the active
        // network.
        shadowOf(caps).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun login(vip: Boolean) {
        AccountManager.login(Account().apply { token = "token-1"; objectId = "user-1" })
        if (vip) {
            // VIP that expires one day after now.
            VipManager.setVipInfo(VipUser(VipState().apply { vipType = 1; expireDate = System.currentTimeMillis() + 86_400_000L }, "token-1"))
        }
    }

    private fun episode(id: String, path: String) = GSEpisode().apply {
        this.id = id
        title = "Lesson $id"
        mediaUrl = server.url(path)
    }

    private fun status(id: String) = GsDownloadDao.findByEpisodeId(id)?.status

    /**
     * Polls every 10 ms for up to 10 seconds, idling the main looper each turn so callbacks posted
     * there run, and fails with the given label on timeout.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun vipDownloadWritesTheFileAndNotifies() {
        server = LoopbackMediaServer(body)
        login(vip = true)

        assertTrue(GsDownloadManager.requestDownload(resource, episode("d1", "/media/d1.mp4"), 0))
        // Status 2 is what this test treats as completion.
        waitFor("completion") { status("d1") == 2 }

        val info = GsDownloadDao.findByEpisodeId("d1")!!
        assertArrayEquals(body, File(info.getMediaFilePath()).readBytes())
        assertEquals(body.size.toLong(), info.totalLength)
        // Progress is read as a pair of done and total bytes, both 300000 here.
        assertEquals(listOf(body.size.toLong(), body.size.toLong()), GsDownloadManager.getDownloadProgress("d1")!!.toList())
        val notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).getNotification(2)
        // The title joins the resource title and the episode title inside curly quotes.
        assertEquals("“Book - Lesson d1”", shadowOf(notification).contentTitle)
    }

    @Test
    fun pausedDownloadResumesFromItsBreakpoint() {
        server = LoopbackMediaServer(body, holdAfter = 100_000)
        login(vip = true)
        GsDownloadManager.requestDownload(resource, episode("d2", "/media/d2.mp4"), 0)
        val partFile = GsDownloadDao.findByEpisodeId("d2")!!.getDownloadTask()!!.file
        // The server holds after 100000 bytes, so waiting for that much on disk pauses the
        // download partway.
        waitFor("first bytes") { partFile.length() >= 100_000L }

        GsDownloadManager.pauseDownload(GsDownloadDao.findByEpisodeId("d2")!!)
        assertEquals(1, status("d2"))
        // Releasing the held response lets its handler thread end; its write to the departed
        // client is swallowed.
        server.release()
        GsDownloadManager.resumeDownload(GsDownloadDao.findByEpisodeId("d2")!!)
        waitFor("completion") { status("d2") == 2 }

        // The resumed request starts at the 100000 bytes already in the part file.
        assertEquals("/media/d2.mp4 bytes=100000-", server.requests.last())
        waitFor("wake lock release") { ShadowPowerManager.getLatestWakeLock()?.isHeld == false }
        assertArrayEquals(body, File(GsDownloadDao.findByEpisodeId("d2")!!.getMediaFilePath()).readBytes())
    }

    @Test
    fun failedDownloadIsRetriedTwiceThenStaysFailed() {
        server = LoopbackMediaServer(body)
        login(vip = true)
        GsDownloadManager.requestDownload(resource, episode("d3", "/broken/d3.mp4"), 0)

        // One attempt plus two retries gives three 500 requests, with status 3 left afterwards.
        waitFor("three attempts") { server.requests.size == 3 && status("d3") == 3 }
        // The extra wait and idle show that no fourth attempt follows.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, server.requests.size)
        assertEquals(3, status("d3"))
    }

    @Test
    fun wifiOnlyKeepsDownloadsPausedOnMobileData() {
        server = LoopbackMediaServer(body)
        network(wifi = false)
        login(vip = true)

        assertTrue(GsDownloadManager.requestDownload(resource, episode("d4", "/media/d4.mp4"), 0))
        // On mobile data with the default setting the request is accepted, but the row is held at
        // status 1 and resume does not start it.
        assertFalse(GsDownloadManager.isDownloadAllowed())
        assertEquals(1, status("d4"))
        GsDownloadManager.resumeDownload(GsDownloadDao.findByEpisodeId("d4")!!)
        assertEquals(1, status("d4"))

        // the switch of the download settings screen is saved when the screen closes
        val settings = Robolectric.buildActivity(DownLoadSetActivity::class.java).setup()
        // The Wi-Fi-only switch starts checked, matching the default that blocked the download
        // above.
        assertTrue(settings.get().binding.downloadOnlyWifiSwitch.switchIsChecked)
        settings.get().binding.downloadOnlyWifiSwitch.switchIsChecked = false
        // The unchecked switch reaches AppSettings only once the screen is paused, stopped and
        // destroyed.
        settings.pause().stop().destroy()
        assertFalse(AppSettings.isDownloadOnlyWifi())
        assertTrue(GsDownloadManager.isDownloadAllowed())
        GsDownloadManager.resumeDownload(GsDownloadDao.findByEpisodeId("d4")!!)
        waitFor("completion") { status("d4") == 2 }
        // A single request without Range shows that no bytes were fetched while downloads were
        // blocked.
        assertEquals(listOf("/media/d4.mp4"), server.requests)
    }

    @Test
    fun downloadsNeedALoginAndVip() {
        server = LoopbackMediaServer(body)
        Robolectric.buildActivity(DownLoadSetActivity::class.java).setup()

        // Without a login, and then without VIP, the request is refused: no row is saved, a dialog
        // is shown and the server is never called.
        assertFalse(GsDownloadManager.requestDownload(resource, episode("d5", "/media/d5.mp4"), 0))
        login(vip = false)
        assertFalse(GsDownloadManager.requestDownload(resource, episode("d5", "/media/d5.mp4"), 0))

        assertNull(GsDownloadDao.findByEpisodeId("d5"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(server.requests.isEmpty())
    }
}
