package com.zenberia.gsxb.ui.view

import android.app.Dialog
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.waitUntil
import com.jallarix.kankan.ui.view.exo.ExoVideoView
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.Account
import com.valvotix.model.VipState
import com.valvotix.model.VipUser
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import com.zenberia.gsxb.ui.activity.LoginActivity
import com.zenberia.gsxb.ui.activity.MediaDetailsActivity
import com.zenberia.gsxb.ui.activity.PlayerActivity
import config.ApiConfig
import download.GsDownloadManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.time.Duration

/**
 * The player's media panel (episode strip, share and download rows), its gestures and its subtitle
 * list, on a course opened from its details screen against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPanelTest {

    @Before
    fun pointAtStubServer() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
    }

    private val opened = ArrayList<ActivityController<*>>()

    /** The screens of one test leave the activity stack, so the next test starts from its own. */
    @After
    fun closeScreens() {
        ShadowChoreographer.setPaused(false)
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the course's details and taps its first episode, as a user does. */
    private fun openPlayer(id: String): PlayerActivity {
        val app = RuntimeEnvironment.getApplication()
        val details = Robolectric.buildActivity(MediaDetailsActivity::class.java,
            Intent(app, MediaDetailsActivity::class.java).putExtra("EXTRA_ID", id)).setup().also { opened += it }.get()
        val episodes = details.findViewById<RecyclerView>(R.id.rvEpisodes)!!
        waitUntil { episodes.childCount > 0 }
        while (nextStarted() != null) { }
        episodes.getChildAt(0).performClick()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, nextStarted()!!).setup().also { opened += it }.get()
        waitUntil { player.findViewById<RecyclerView>(R.id.rvEpisode)!!.childCount > 0 }
        return player
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    private fun latestVipTitle() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() }

    @Test
    fun episodeStripSwitchesTheEpisode() {
        val player = openPlayer("m101")
        val panel = player.findViewById<View>(R.id.mediaInfoView)!!
        assertEquals("选集（3）", text(panel, R.id.tvSelectEpisode))
        assertEquals("第1集", text(panel, R.id.tvEpisodeTitle))

        val strip = player.findViewById<RecyclerView>(R.id.rvEpisode)!!
        strip.getChildAt(1).performClick()
        idle()
        assertEquals("第2集", text(panel, R.id.tvEpisodeTitle))
        assertTrue(strip.getChildAt(1).findViewById<View>(R.id.tvEpisode)!!.isSelected)
        // the subtitle list's title follows the episode played
        assertEquals("第2集", text(player.findViewById(R.id.vSubListVertical)!!, R.id.tvSubListTitle))
    }

    @Test
    fun subtitleListRowsShowBothLines() {
        val player = openPlayer("m101")
        val rows = player.findViewById<View>(R.id.vSubListVertical)!!.findViewById<RecyclerView>(R.id.rvSubTitle)!!
        waitUntil { rows.childCount == 3 }
        idle()
        // every row, those below the list's bottom too, has room for its English and Chinese line
        val shown = (0 until 3).map { i ->
            listOf(R.id.line1, R.id.line2).map { rows.getChildAt(i).findViewById<TextView>(it)!! }
                .onEach { assertTrue(it.height > 0 && it.scrollY == 0) }.map { it.text.toString() }
        }
        assertEquals(listOf(listOf("Hello! Good morning.", "你好！早上好。"), listOf("This is my family.", "这是我的家人。"),
            listOf("I can read a book with my friend.", "我能和朋友一起读书。")), shown)
    }

    @Test
    fun shareAndDownloadRowsReachTheirJobs() {
        val player = openPlayer("m101")
        val panel = player.findViewById<View>(R.id.mediaInfoView)!!

        // without an account the download row leads to the login
        panel.findViewById<View>(R.id.ivDownload)!!.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)

        // an account without VIP meets the VIP gate on both rows
        AccountManager.login(Account().apply { token = "token-panel"; objectId = "user-panel" })
        panel.findViewById<View>(R.id.ivDownload)!!.performClick()
        assertEquals("VIP功能", latestVipTitle())
        ShadowAlertDialog.reset()
        panel.findViewById<View>(R.id.ivShare)!!.performClick()
        idle()
        val share = ShadowDialog.getLatestDialog()
        share.findViewById<View>(R.id.shareSubtitleView)!!.performClick()
        assertEquals("VIP功能", latestVipTitle())

        // with VIP, sharing saves the subtitle as a document and the download sheet queues the picked episodes
        VipManager.setVipInfo(VipUser(VipState().apply { expireDate = System.currentTimeMillis() + 86_400_000L }, "token-panel"))
        share.findViewById<View>(R.id.shareSubtitleView)!!.performClick()
        idle()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(player).nextStartedActivity?.action)

        panel.findViewById<View>(R.id.ivDownload)!!.performClick()
        waitUntil { ShadowDialog.getLatestDialog() !== share && ShadowDialog.getLatestDialog()?.isShowing == true }
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        val grid = sheet.findViewById<RecyclerView>(R.id.recyclerView)!!
        grid.getChildAt(0).performClick()
        grid.getChildAt(2).performClick()
        assertEquals("确定（2）", text(sheet.window!!.decorView, R.id.tvConfirm))
        sheet.findViewById<View>(R.id.tvConfirm)!!.performClick()
        idle()
        assertNotNull(GsDownloadManager.getDownloadInfo("m101-e1"))
        assertNotNull(GsDownloadManager.getDownloadInfo("m101-e3"))
        assertEquals(null, GsDownloadManager.getDownloadInfo("m101-e2"))
    }

    /** A drag from one point to another on the view, holding still first for holdMs. */
    private fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float, holdMs: Long = 0, whileDown: () -> Unit = {}) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // the view times the hold on the wall clock
        idle(holdMs)
        Thread.sleep(holdMs)
        val t1 = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t1 + 10, MotionEvent.ACTION_MOVE, x1, y1, 0))
        whileDown()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t1 + 20, MotionEvent.ACTION_UP, x1, y1, 0))
        idle()
    }

    @Test
    fun gesturesSeekChangeSpeedVolumeAndBrightness() {
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(server.rootUrl + "files/m103-e1.mp4")),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "600000")
        val player = openPlayer("m103")
        fun find(v: View): ExoVideoView? = v as? ExoVideoView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        waitUntil { find(player.window.decorView) != null }
        val video = find(player.window.decorView)!!
        // the overlay learns the duration from the progress reports while playing
        waitUntil { player.findViewById<SeekBar>(R.id.seekBar)!!.max > 100 }
        val gestures = player.findViewById<View>(R.id.gestureView)!!
        val w = gestures.width.toFloat()
        val h = gestures.height.toFloat()
        assertTrue(w > 0 && h > 0)
        // animation frames wait for the test's clock: the position moves only as the test idles
        ShadowChoreographer.setPaused(true)

        // a horizontal drag over a quarter of the width seeks a quarter of the range (half the
        // duration, the time left, at most 60 s), showing the step while dragging
        val before = video.videoCurrentTime
        drag(gestures, w / 4, h / 2, w / 2, h / 2) {
            assertEquals("+15s", text(gestures, R.id.fastForwardStepText))
        }
        assertEquals((before + 15000).toDouble(), video.videoCurrentTime.toDouble(), 1000.0)

        // ten seconds before the end, a drag back over a quarter still goes back 15 s
        player.presenter.seekTo(590000)
        idle()
        drag(gestures, w / 2, h / 2, w / 4, h / 2) {
            assertEquals("-15s", text(gestures, R.id.fastForwardStepText))
        }
        assertEquals(575000.0, video.videoCurrentTime.toDouble(), 1000.0)

        // the seek bar's thumb stays where it is dragged while the player reports, and the video
        // goes there on release
        player.binding.controlView.showControlsPanel()
        val bar = player.findViewById<SeekBar>(R.id.seekBar)!!
        fun x(ms: Int) = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * ms / bar.max.toFloat()
        drag(bar, x(575000), bar.height / 2f, x(300000), bar.height / 2f) {
            idle(1000)
            Thread.sleep(100)
            idle()
            assertEquals(300000.0, bar.progress.toDouble(), 2000.0)
        }
        assertEquals(300000.0, video.videoCurrentTime.toDouble(), 2000.0)

        // holding before a horizontal drag changes the speed instead: 40 px right adds 0.5
        drag(gestures, w / 4, h / 2, w / 4 + 40, h / 2, holdMs = 600)
        assertEquals(1.5f, video.speed, 0.01f)

        // an upward drag over half the height on the right side raises the volume by half the range
        val audio = player.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        drag(gestures, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 4)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // on the left side it raises the window's brightness from the middle
        drag(gestures, w / 4, h * 3 / 4, w / 4, h / 2)
        assertEquals(0.75f, player.window.attributes.screenBrightness, 0.01f)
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
