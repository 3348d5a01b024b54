package com.zenberia.gsxb.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.home.waitUntil
import app.config2.AppSettings
import app.player.PlayerHelper
import app.subtitle.SubTitlePlayer
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import com.jallarix.kankan.model.TimeRange
import com.jallarix.kankan.model.VideoPlayerListener
import com.jallarix.kankan.ui.view.exo.ExoVideoView
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.Account
import com.valvotix.model.VipState
import com.valvotix.model.VipUser
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.VideoLocalFileInfo
import com.zenberia.gsxb.service.PlayerService
import com.zenberia.gsxb.ui.view.BaseSelectView
import com.zenberia.gsxb.ui.view.VideoSubtitleView
import com.allen.library.SuperTextView
import config.ApiConfig
import java.io.File
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.time.Duration

/**
 * The player's study jobs on a free course opened from its details screen against the stub server:
 * synced subtitles, previous/next line, loop modes, A-B range and the speed dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {

    @Before
    fun pointAtStubServer() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
    }

    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        ShadowChoreographer.setPaused(false)
        opened.reversed().forEach { it.pause().stop().destroy() }
        AccountManager.logout()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Opens the free course's details, taps its first episode and plays it from the start once its subtitles are in. */
    private fun openPlayer(): PlayerActivity {
        val app = RuntimeEnvironment.getApplication()
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(app, Uri.parse(server.rootUrl + "files/m101-e1.mp3")),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        val details = Robolectric.buildActivity(MediaDetailsActivity::class.java,
            Intent(app, MediaDetailsActivity::class.java).putExtra("EXTRA_ID", "m101")).setup().also { opened += it }.get()
        val episodes = details.findViewById<RecyclerView>(R.id.rvEpisodes)!!
        waitUntil { episodes.childCount > 0 }
        while (nextStarted() != null) { }
        episodes.getChildAt(0).performClick()
        val player = Robolectric.buildActivity(PlayerActivity::class.java, nextStarted()!!).setup().also { opened += it }.get()
        // an audio episode's player stays out of the view tree: its seek bar learns the duration once it plays
        waitUntil { player.presenter.getSubLines().isNotEmpty() && player.findViewById<SeekBar>(R.id.seekBar)!!.max > 100 }
        // loading took clock time: back to the start, as the seek bar does
        player.presenter.seekTo(0)
        return player
    }

    private fun line1(player: PlayerActivity) = player.findViewById<TextView>(R.id.tvSubTitleLine1)!!.text.toString()

    @Test
    fun episodePlaysWithItsSubtitleFollowingThePosition() {
        val player = openPlayer()
        // animation frames wait for the test's clock instead of moving it on past whole lines
        ShadowChoreographer.setPaused(true)
        assertEquals(3, player.presenter.getSubLines().size)
        // an audio episode's player is out of the view tree: the seek bar shows the position reported with the line
        val position = player.findViewById<SeekBar>(R.id.seekBar)!!
        fun shownInside(text: String, span: IntRange) = line1(player) == text && position.progress in span
        // the screen has taken the seek back to the start, so a line left from loading is not counted
        waitUntil { position.progress < 1000 }
        waitUntil { shownInside("Hello! Good morning.", 1000..3500) }
        idle(2500)
        waitUntil { shownInside("This is my family.", 4000..7000) }
    }

    /** A local video of a minute with five lines beside it (line 3 is long), played as the recent-files screen does. */
    private fun openLocal(): PlayerActivity {
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.filesDir, "jobs/lesson.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8192)) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(video.absolutePath)),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        fun t(ms: Int) = "00:00:%02d,%03d".format(ms / 1000, ms % 1000)
        File(video.path.replace(".mp4", ".srt"))
            .writeText(LINES.withIndex().joinToString("\n") { (i, l) -> "${i + 1}\n${t(l.first)} --> ${t(l.second)}\n${l.third}\n" })
        val top = Robolectric.buildActivity(RecentlyWatchRecordActivity::class.java).setup().also { opened += it }.get()
        PlayerHelper.playLocalFile(top, VideoLocalFileInfo(video.absolutePath, PlayerHelper.findSubtitlePath(video.absolutePath)))
        val player = Robolectric.buildActivity(PlayerActivity::class.java, nextStarted()!!).setup().also { opened += it }.get()
        waitUntil { player.presenter.getSubLines().size == 5 && video(player).videoDuration > 0 }
        // loading took clock time: back to the start, as the seek bar does
        player.presenter.seekTo(0)
        return player
    }

    private fun video(player: PlayerActivity) = player.findViewById<ExoVideoView>(R.id.playerView)!!

    /** Plays on for ms of clock time; the positions the player reported, one per 50 ms. */
    private fun play(player: PlayerActivity, ms: Long): List<Long> = (0 until ms / 50).map {
        idle(50)
        Thread.sleep(25)
        video(player).videoCurrentTime
    }

    private fun click(player: PlayerActivity, id: Int) {
        player.binding.controlView.showControlsPanel()
        player.findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Taps the clickable view that holds the text. */
    private fun clickText(root: View, text: String): Boolean =
        if (root is TextView && root.text.toString() == text) {
            var v: View = root
            while (!v.isClickable) v = v.parent as View
            v.performClick()
        } else (root as? ViewGroup)?.let { g -> (0 until g.childCount).any { clickText(g.getChildAt(it), text) } } ?: false

    private fun vip() {
        AccountManager.login(Account().apply { token = "token-jobs"; objectId = "user-jobs" })
        VipManager.setVipInfo(VipUser(VipState().apply { expireDate = System.currentTimeMillis() + 86_400_000L }, "token-jobs"))
    }

    @Test
    fun abRangeFromTheSubtitlePickerKeepsThePositionInside() {
        vip()
        val player = openLocal()
        waitUntil { line1(player) == "One" }
        click(player, R.id.abRepeatSetting)
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "通过字幕句子选取"))
        idle()
        val picker = player.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.frameList)!!
        rows.getChildAt(0).performClick()
        rows.getChildAt(1).performClick()
        picker.requireView().findViewById<View>(R.id.tvFinished)!!.performClick()
        idle()
        val positions = play(player, 4000)
        assertTrue(positions.all { it in 1000..3600 })
        assertTrue(positions.zipWithNext().any { (a, b) -> b < a })
    }

    @Test
    fun slowSpeedAsksANonVipUserForVip() {
        val player = openLocal()
        click(player, R.id.speedSetting)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<SeekBar>(R.id.sbSpeed)!!.progress = 5
        assertEquals(0.5f, video(player).speed)
        dialog.dismiss()
        idle()
        assertEquals(1.0f, video(player).speed)
        assertEquals("VIP功能", ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() })
    }

    /** The loop and line buttons: a guest is asked for VIP and the mode stays; a VIP switches both. */
    @Test
    fun loopAndLineButtonsAskAGuestForVip() {
        AppSettings.setSubtitleLineVisibleConfig(java.util.TreeSet(listOf(0, 1, 2, 3)))
        val player = openLocal()
        val modes = player.binding.controlView.findViewById<TextView>(R.id.textView3)!!
        fun vipAsked() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }
        click(player, R.id.recycleMode)
        assertEquals("单句循环播放 需要升级为VIP解锁", vipAsked())
        click(player, R.id.subtitleShow)
        assertEquals("字幕切换 需要升级为VIP解锁", vipAsked())
        assertEquals("", modes.text.toString())
        vip()
        click(player, R.id.recycleMode)
        click(player, R.id.subtitleShow)
        assertEquals("只显示英文字幕 | 单句循环", modes.text.toString())
    }

    /**
     * The position at each report from now on, with the volume it plays at. The position is read at
     * the report: the listeners are a set, so one called after another listener's seek still gets
     * the tick's older time.
     */
    private fun heard(player: PlayerActivity): MutableList<Pair<Long, Float>> {
        val heard = java.util.Collections.synchronizedList(ArrayList<Pair<Long, Float>>())
        video(player).addPlayerListener(Proxy.newProxyInstance(VideoPlayerListener::class.java.classLoader,
            arrayOf(VideoPlayerListener::class.java)) { proxy, m, args ->
            when (m.name) {
                "onTimeChange" -> heard += video(player).videoCurrentTime to video(player).player!!.volume
                "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                "equals" -> return@newProxyInstance proxy === args[0]
            }
            null
        } as VideoPlayerListener)
        return heard
    }

    private fun playUntil(condition: () -> Boolean) = waitUntil { Thread.sleep(15); condition() }

    /** Plays until the player is inside line index i, before its last 500 ms, and shows that line. */
    private fun playInto(player: PlayerActivity, i: Int) {
        // animation frames wait for the test's clock instead of moving it on past whole lines
        ShadowChoreographer.setPaused(true)
        // the screen follows the position by reports from a ticker of its own: wait for the line to be shown
        playUntil { player.presenter.playIndex == i && video(player).videoCurrentTime in LINES[i].first..LINES[i].second - 500 &&
            player.findViewById<VideoSubtitleView>(R.id.subtitleView)!!.subTitle?.startTime == LINES[i].first }
    }

    @Test
    fun previousAndNextLineButtonsStepOneLine() {
        val player = openLocal()
        playInto(player, 0)
        val heard = heard(player)
        click(player, R.id.nextIcon)
        // from line One straight to the start of line Two
        assertTrue(heard.none { it.first in 2001..2499 } && heard.any { it.first in 2500..2600 })
        playInto(player, 2)
        heard.clear()
        click(player, R.id.prevIcon)
        playUntil { heard.any { it.first < 4000 } }
        assertTrue(heard.first { it.first < 4000 }.first in 2500..2600)
    }

    @Test
    fun loopButtonRepeatsEachLineThenAddsAMutedFollowReadPass() {
        vip()
        AppSettings.setSingleLoopRepeatNum(2)
        val player = openLocal()
        playInto(player, 0)
        val heard = heard(player)
        click(player, R.id.recycleMode)
        fun jumpsBack() = heard.zipWithNext().filter { (a, b) -> b.first < a.first }
        playUntil { jumpsBack().isNotEmpty() }
        // the line plays again from its start, twice in all (the count from the settings), then on to the next line
        val looped = LINES.indexOfFirst { Math.abs(jumpsBack()[0].second.first - it.first) <= 150 }
        playUntil { heard.last().first >= LINES[looped + 1].first }
        assertEquals(1, jumpsBack().size)
        heard.clear()
        click(player, R.id.recycleMode)
        playUntil { heard.any { it.second == 0f } }
        // the follow-read pass: a repeat, muted
        assertTrue(jumpsBack().isNotEmpty() && heard.indexOfFirst { it.second == 0f } >= heard.indexOf(jumpsBack()[0].second))
    }

    @Test
    fun collectedOnlyFromTheSubtitleListPlaysTheCollectedLines() {
        vip()
        val player = openLocal()
        player.presenter.getSubLines().forEach { it.isCollected = it.startTime == 2500 || it.startTime == 9500 }
        // frames only as the clock moves: the endless seek animation would otherwise keep idle() turning
        ShadowChoreographer.setPaused(true)
        waitUntil { video(player).videoCurrentTime in 1000..1900 }
        player.findViewById<View>(R.id.vSubListVertical)!!.findViewById<View>(R.id.ivCollect)!!.performClick()
        idle()
        assertEquals(listOf(2500, 9500), player.presenter.getPlayLines().map { it.startTime })
    }

    @Test
    fun collectedOnlyGoesBackToTheFirstCollectedLineAfterTheLast() {
        vip()
        val player = openLocal()
        player.presenter.getSubLines().forEach { it.isCollected = it.startTime == 2500 || it.startTime == 9500 }
        ShadowChoreographer.setPaused(true)
        waitUntil { video(player).videoCurrentTime in 1000..1900 }
        player.findViewById<View>(R.id.vSubListVertical)!!.findViewById<View>(R.id.ivCollect)!!.performClick()
        idle()
        player.presenter.seekTo(9500)
        val heard = heard(player)
        fun back() = heard.zipWithNext().firstOrNull { (a, b) -> a.first >= 10000 && b.first < a.first }
        playUntil { back() != null }
        // the last collected line, Four, is followed by the first, Two
        assertTrue(back()!!.second.first in 2500..2600)
    }

    /** Leaves the player playing: its notification shows the line and drives the player; the volume keys move lines; the headset pauses. */
    @Test
    fun leftPlayerIsDrivenFromItsNotificationTheVolumeKeysAndTheHeadset() {
        vip()
        AppSettings.setSoundKeyDoubleClickNextSub(true)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), service.onBind(Intent()))
        val player = openLocal()
        playInto(player, 0)
        opened.last().pause().stop()
        fun notification(id: Int): View {
            idle()
            val big = shadowOf(service).lastForegroundNotification.bigContentView.apply(app, FrameLayout(app))
            return big.findViewById(id)!!
        }
        waitUntil { (notification(R.id.into_title_1) as TextView).text.toString() == "One" }
        // play/pause, twice; the broadcasts reach the player through the manifest receiver
        notification(R.id.play).performClick()
        waitUntil { !player.presenter.isViewStarted() }
        notification(R.id.play).performClick()
        waitUntil { player.presenter.isViewStarted() }
        notification(R.id.next).performClick()
        waitUntil { player.presenter.playIndex == 1 }
        // the notification follows, and its star collects the line it shows
        waitUntil { (notification(R.id.into_title_1) as TextView).text.toString() == "Two" }
        notification(R.id.star).performClick()
        waitUntil { player.presenter.playFrame?.isCollected == true }
        assertEquals(2500, player.presenter.getSubLines().single { it.isCollected }.startTime)
        // two quick taps on volume up: on to the next line
        val heard = heard(player)
        repeat(2) {
            player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
            player.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP))
        }
        playUntil { heard.zipWithNext().any { (a, b) -> b.first - a.first > 400 } }
        // the headset's button, as the system hands it to the service's media session: pause
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)!!
        val session = field(field(service, "headsetController"), "session")
        field(session, "mCbStub").javaClass.getMethod("onMediaButtonFromController", String::class.java, Int::class.java, Int::class.java, Intent::class.java)
            .invoke(field(session, "mCbStub"), app.packageName, 0, 0, Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)))
        waitUntil { !player.presenter.isViewStarted() }
    }

    /** The player settings screens reach the open player: the text size, and the line modes its line button offers. */
    @Test
    fun openPlayerFollowsThePlayerSettings() {
        vip()
        AppSettings.setSubtitleTextSizeIndex(1)
        AppSettings.setSubtitleLineVisibleConfig(java.util.TreeSet(listOf(0, 1, 2, 3)))
        val player = openLocal()
        playInto(player, 0)
        click(player, R.id.playIcon)
        val line = player.findViewById<TextView>(R.id.tvSubTitleLine1)!!
        val size = line.textSize
        fun clickRow(screen: Class<out android.app.Activity>, position: Int) {
            val settings = Robolectric.buildActivity(screen).setup()
            settings.get().findViewById<BaseSelectView>(R.id.selectView)!!.getChildAt(position)
                .findViewById<SuperTextView>(R.id.tv_text)!!.performClick()
            settings.pause().stop().destroy()
            idle()
        }
        clickRow(SubtitleTextSizeSetActivity::class.java, 3)
        assertTrue(line.textSize > size)
        // the line button: all lines → first → second line only
        click(player, R.id.subtitleShow)
        click(player, R.id.subtitleShow)
        assertEquals(View.GONE, line.visibility)
        // "all lines" is dropped from the choices: the player keeps the mode it shows
        clickRow(SubtitleLineVisibleSetActivity::class.java, 0)
        assertEquals(View.GONE, line.visibility)
    }

    /** The rules the loop modes and the A-B range rest on, on the presenter alone. */
    @Test
    fun nextPlayableLineAndRangeBounds() {
        val presenter = SubTitlePlayer()
        presenter.setSubLines(LINES.map { (s, e, t) -> SubTitleFrame(s, e, mutableListOf(SubTitleFrameLine(t, null)), 0)
            .apply { isCollected = s == 2500 || s == 9500 } })
        assertEquals(1, presenter.findNextPlayable(0))
        assertEquals(-1, presenter.findNextPlayable(4))
        presenter.setOnlyPlayCollected(true)
        assertEquals(listOf(2500, 9500), presenter.getPlayLines().map { it.startTime })
        assertEquals(1, presenter.findNextPlayable(0))
        assertEquals(-1, presenter.findNextPlayable(1))
        // a range holds its start, not its end; a range without collected lines drops collected-only
        val range = TimeRange(1000, 3500)
        assertTrue(range.isInRange(1000))
        assertTrue(range.isInRange(1001) && range.isInRange(3499))
        assertFalse(range.isInRange(3500))
        presenter.setLimitRange(TimeRange(4000, 9000))
        assertEquals(5, presenter.getPlayLines().size)
    }

    companion object {
        lateinit var server: StubServer

        val LINES = listOf(Triple(1000, 2000, "One"), Triple(2500, 3500, "Two"), Triple(4000, 9000, "Three"),
            Triple(9500, 10500, "Four"), Triple(11000, 12000, "Five"))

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
