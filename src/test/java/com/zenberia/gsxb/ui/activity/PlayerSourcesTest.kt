/*
 * Plays media through PlayerActivity from several sources: a local file with a same-named .srt, a
 * URL with two subtitle languages, another app's VIEW intent, and a course episode. These run
 * against a StubServer that is started once per class and republished before each test. Each
 * screen built goes into opened, and closeScreens destroys them newest first. Durations are
 * registered with ShadowMediaMetadataRetriever before playback, and waitUntil polls for the
 * asynchronous loads. Where a position matters, fromStart seeks to 0 and pauses the Choreographer,
 * so playback moves only as the test idles the main looper.
 */
package com.zenberia.gsxb.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config2.AppSettings
import app.home.waitUntil
import app.player.PlayerHelper
import app.player.SpeedMonitor
import com.jallarix.common.ui.activity.note.EditNoteActivity
import com.jallarix.kankan.ui.view.exo.ExoVideoView
import com.valvotix.logic.AccountManager
import com.valvotix.logic.VipManager
import com.valvotix.model.Account
import com.valvotix.model.VipState
import com.valvotix.model.VipUser
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import database.RecentlyWatchDao
import com.zenberia.gsxb.MyApplication
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.VideoLocalFileInfo
import com.zenberia.gsxb.model.VideoUrlInfo
import androidx.recyclerview.widget.RecyclerView
import config.ApiConfig
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** The player's sources: a local file with its subtitle beside it, a URL with two languages; progress, history, guest limit. */
@RunWith(RobolectricTestRunner::class)
class PlayerSourcesTest {

    /**
     * Controllers in the order they were built, so a launcher comes before the player it started;
     * a test that closes one early removes it here so it is not destroyed twice.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        server.publishSettings()
        ApiConfig.refreshBaseUrl()
        MyApplication.startApplication()
    }

    @After
    fun closeScreens() {
        // Unpausing comes first because the Choreographer pause is shared state, and a pause set
        // by one test would otherwise hold frames in the next.
        ShadowChoreographer.setPaused(false)
        // Newest first, so each player is destroyed before the screen that launched it.
        opened.reversed().forEach { it.pause().stop().destroy() }
        // The logout keeps an account logged in by one test out of the tests that follow.
        AccountManager.logout()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** A media file the stand-in player knows the duration of. */
    private fun media(name: String): String {
        // The file holds 8192 zero bytes in a freshly made parent folder; the length the player
        // sees is the one registered by duration.
        val file = File(app.filesDir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8192)) }
        return file.absolutePath.also { duration(it) }
    }

    /**
     * Registers 600000 ms, which is ten minutes, as the duration for this URI; a later seek or a
     * 30 s play stays well inside it.
     */
    private fun duration(uri: String) = ShadowMediaMetadataRetriever.addMetadata(
        DataSource.toDataSource(app, Uri.parse(uri)), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000")

    private fun video(player: PlayerActivity): ExoVideoView {
        fun find(v: View): ExoVideoView? = v as? ExoVideoView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Searches the window's view tree depth first and waits until the video view reports a
        // positive duration, so callers only get a player that has loaded its media.
        waitUntil { find(player.window.decorView)?.videoDuration ?: 0L > 0L }
        return find(player.window.decorView)!!
    }

    /** Some screen on top, the job started from it, then the player it opened. */
    private fun <A : Activity> open(from: Class<A>, intent: Intent? = null, start: (A) -> Unit): PlayerActivity {
        // The launcher is recorded before the player, which puts it at index 0 and the player at
        // index 1 in opened.
        val top = Robolectric.buildActivity(from, intent).setup().also { opened += it }.get()
        start(top)
        // nextStartedActivity takes the intent off the application's queue, and the !! fails the
        // test if the start lambda launched nothing.
        val intent: Intent = shadowOf(app).nextStartedActivity!!
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { opened += it }.get()
    }

    /** The first episode of a course, tapped on its details screen; returns once its subtitles are loaded. */
    private fun openEpisode(): PlayerActivity {
        // The episode URL gets its duration before the tap that plays it.
        duration(server.rootUrl + "files/m107-e1.mp3")
        val player = open(MediaDetailsActivity::class.java, Intent(app, MediaDetailsActivity::class.java).putExtra("EXTRA_ID", "m107")) {
            val episodes = it.findViewById<RecyclerView>(R.id.rvEpisodes)!!
            waitUntil { episodes.childCount > 0 }
            // Drains the intents the details screen has already started, so the next one read in
            // open is the player's.
            while (shadowOf(app).nextStartedActivity != null) { }
            episodes.getChildAt(0).performClick()
        }
        waitUntil { player.presenter.getSubLines().isNotEmpty() }
        return player
    }

    /**
     * Loading took clock time: once the subtitles and the duration are in, back to the start, as the seek bar does.
     * From then on animation frames wait for the test's clock instead of moving it on past whole lines.
     */
    private fun fromStart(player: PlayerActivity) = player.also {
        waitUntil { it.presenter.getSubLines().isNotEmpty() }
        // Called only for its wait on a positive duration; the returned view is not needed here.
        video(it)
        it.presenter.seekTo(0)
        ShadowChoreographer.setPaused(true)
    }

    /**
     * The text of the first and second subtitle lines, in that order.
     */
    private fun lines(player: PlayerActivity) = listOf(R.id.tvSubTitleLine1, R.id.tvSubTitleLine2)
        .map { player.findViewById<TextView>(it)!!.text.toString() }

    @Test
    fun localFilePlaysWithTheSubtitleBesideIt() {
        val video = media("clips/clip.mp4")
        // One cue, running from 0 to 9 s.
        File(video.replace(".mp4", ".srt")).writeText("1\n00:00:00,000 --> 00:00:09,000\nHello there\n")
        val player = fromStart(open(RecentlyWatchRecordActivity::class.java) {
            // The subtitle path is looked up from the video path and passed along with it.
            PlayerHelper.playLocalFile(it, VideoLocalFileInfo(video, PlayerHelper.findSubtitlePath(video)))
        })
        // After fromStart has put the position at 0, the 0 to 9 s cue is the current line.
        waitUntil { lines(player)[0] == "Hello there" }
    }

    @Test
    fun urlWithTwoLanguagesMergesThemIntoOneFile() {
        val url = server.rootUrl + "files/sample.mp4"
        duration(url)
        val subtitles = hashMapOf("en" to server.rootUrl + "files/sample.en.srt", "zh" to server.rootUrl + "files/sample.zh.srt")
        // The last argument names the app directory that is listed below.
        val info = VideoUrlInfo(url, null, "url-sample", "sample.mp4", null, subtitles, null, null, null, null, "urlvideos")
        val player = fromStart(open(RecentlyWatchRecordActivity::class.java) { PlayerHelper.playNetUrl(it, info) })
        // The lines are compared as a set, so the test does not fix which line carries which
        // language.
        waitUntil { lines(player).toSet() == setOf("Hello! Good morning.", "你好！早上好。") }
        // single() fails unless exactly one file was written there, which shows the two languages
        // ended up in one file.
        val merged = app.getDir("urlvideos", 0).listFiles()!!.single()
        // The second cue's lines are checked in the file, which shows that more than the first cue
        // shown on screen was merged.
        assertTrue(merged.readText().let { "This is my family." in it && "这是我的家人。" in it })
    }

    @Test
    fun positionAndHistorySavedOnLeavingAndResumedFromRecentlyWatched() {
        val path = media("clips/resume.mp4")
        val first = open(RecentlyWatchRecordActivity::class.java) { PlayerHelper.playLocalFile(it, VideoLocalFileInfo(path, null)) }
        val played = video(first)
        ShadowChoreographer.setPaused(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // With frames paused, idling 30 s moves playback about 30 s on; the 1.5 s slack covers
        // where it stood when the pause began.
        assertEquals(30_000.0, played.videoCurrentTime.toDouble(), 1500.0)
        // The player at index 1 is closed before its launcher at index 0, and both are removed so
        // closeScreens does not destroy them again.
        opened.removeAt(1).pause().stop().destroy()
        opened.removeAt(0).pause().stop().destroy()
        // The history record is written later, so the test polls for one whose typeInfo is the
        // file path.
        waitUntil { RecentlyWatchDao.findRecent().any { it.typeInfo == path } }

        val recent = Robolectric.buildActivity(RecentlyWatchRecordActivity::class.java).setup().also { opened += it }.get()
        val list = recent.binding.list
        waitUntil { list.childCount > 0 }
        // single fails unless exactly one row carries this title.
        val title = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle)!! }
            .single { it.text == "resume.mp4" }
        // the row's own view, inside the swipe-menu wrapper, takes the tap
        generateSequence(title as View) { it.parent as? View }.first { it.parent is SwipeMenuLayout }.performClick()
        val again = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).nextStartedActivity!!).setup().also { opened += it }.get()
        val resumed = video(again)
        // At least 29 s, which is the roughly 30 s saved position less a second of slack.
        waitUntil { resumed.videoCurrentTime >= 29_000L }
    }

    @Test
    fun localFileWithAPlusInItsNameKeepsItInRecentlyWatched() {
        // The + stays in the path as a literal character; the asserts check it is kept both as the
        // record's id and in its title.
        val path = media("clips/Q+A.mp4")
        video(open(RecentlyWatchRecordActivity::class.java) { PlayerHelper.playLocalFile(it, VideoLocalFileInfo(path, null)) })
        ShadowChoreographer.setPaused(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Leaving the player after 5 s of play is what the record is awaited from.
        opened.removeLast().pause().stop().destroy()
        waitUntil { RecentlyWatchDao.findByMediaId(path) != null }
        assertEquals("Q+A.mp4", RecentlyWatchDao.findByMediaId(path)!!.mediaTitle)
    }

    @Test
    fun viewIntentsOfAFileAndAUrlPlayAndReplayFromRecentlyWatched() {
        val path = media("shared/opened.mp4")
        // Two cues, from 0 to 9 s and from 20 s to 9 min; the 25 s played below ends inside the
        // second one.
        File(path.replace(".mp4", ".srt")).writeText("1\n00:00:00,000 --> 00:00:09,000\nOpened elsewhere\n\n2\n00:00:20,000 --> 00:09:00,000\nStill here\n")
        val url = server.rootUrl + "files/sample.mp4"
        duration(url)
        /** Another app's VIEW intent, resolved through the manifest, played for a few seconds. */
        fun view(uri: Uri, type: String): PlayerActivity {
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
            // The package manager lookup checks that the manifest sends a VIEW of video/mp4 to
            // PlayerActivity before that intent is used to build the screen.
            assertEquals(PlayerActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { opened += it }.get()
        }
        val local = fromStart(view(Uri.fromFile(File(path)), "video/mp4"))
        waitUntil { lines(local)[0] == "Opened elsewhere" }
        // on into the second line, where the replay resumes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        // The local player is left at about 25 s, inside the second cue.
        opened.removeLast().pause().stop().destroy()
        val web = video(view(Uri.parse(url), "video/mp4"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Any position past 0 shows that the URL actually played before it is left.
        assertTrue(web.videoCurrentTime > 0L)
        opened.removeLast().pause().stop().destroy()
        // Records are keyed by mediaId, which is the file path for the local play and the URL for
        // the web one.
        waitUntil { RecentlyWatchDao.findRecent().map { it.mediaId }.containsAll(listOf(path, url)) }

        val list = Robolectric.buildActivity(RecentlyWatchRecordActivity::class.java).setup().also { opened += it }.get().binding.list
        waitUntil { list.childCount > 0 }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle)!! }
        assertTrue(titles.map { it.text }.containsAll(listOf("opened.mp4", "sample.mp4")))
        generateSequence(titles.single { it.text == "opened.mp4" } as View) { it.parent as? View }.first { it.parent is SwipeMenuLayout }.performClick()
        val again = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).nextStartedActivity!!).setup().also { opened += it }.get()
        // The replay resumes near 25 s, inside the 20 s to 9 min cue, so that cue's line is shown.
        waitUntil { lines(again)[0] == "Still here" }
    }

    @Test
    fun guestStopsAtTheOneHourLimitWithTheBuyVipPrompt() {
        // Logged out, so the player is opened as a guest.
        AccountManager.logout()
        // an hour played as a guest, kept where SpeedMonitor keeps it (read once, then in memory)
        val total = SpeedMonitor::class.java.getDeclaredField("_totalTime").apply { isAccessible = true }
        // 3_600_000 ms is one hour; it is written both to the stored setting and to the in-memory
        // field.
        AppSettings.setVideoTotalPlayTime(3_600_000L)
        total.setLong(SpeedMonitor, 3_600_000L)
        try {
            val details = Robolectric.buildActivity(MediaDetailsActivity::class.java,
                Intent(app, MediaDetailsActivity::class.java).putExtra("EXTRA_ID", "m107")).setup().also { opened += it }.get()
            val episodes = details.findViewById<RecyclerView>(R.id.rvEpisodes)!!
            waitUntil { episodes.childCount > 0 }
            while (shadowOf(app).nextStartedActivity != null) { }
            episodes.getChildAt(0).performClick()
            // The tap on the episode starts BuyVipActivity in place of the player.
            assertEquals(BuyVipActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        } finally {
            // Reset in finally, so the hour of play does not reach later tests even when the
            // assert fails.
            total.setLong(SpeedMonitor, 0L)
            AppSettings.setVideoTotalPlayTime(0L)
        }
    }

    @Test
    fun vipExportsTheSubtitleToTheDocumentPicked() {
        val player = openEpisode()
        AccountManager.login(Account().apply { token = "token-export"; objectId = "user-export" })
        // The login and VIP status come after the player has opened, with an expiry 86_400_000 ms,
        // one day, ahead.
        VipManager.setVipInfo(VipUser(VipState().apply { expireDate = System.currentTimeMillis() + 86_400_000L }, "token-export"))
        player.findViewById<View>(R.id.ivShare)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareSubtitleView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The export asks for a target document with startActivityForResult, and the request is
        // taken from the player's shadow.
        val request = shadowOf(player).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)

        val picked = Uri.parse("content://documents/export.txt")
        val document = ByteArrayOutputStream()
        // Whatever is written to the picked URI is collected in document through the content
        // resolver shadow.
        shadowOf(app.contentResolver).registerOutputStream(picked, document)
        shadowOf(player).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // Each cue is written with its two lines one under the other; the test polls because the
        // writing finishes later.
        waitUntil { document.toString().contains("Hello! Good morning.\n你好！早上好。") }
    }

    @Test
    fun subtitleListRowsCollectAndOpenTheirNote() {
        val player = openEpisode()
        val rows = player.findViewById<View>(R.id.vSubListVertical)!!.findViewById<RecyclerView>(R.id.rvSubTitle)!!
        waitUntil { rows.childCount > 0 }
        // the row's swipe menu: collect first, note second
        fun menu(item: Int) = ((rows.getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(item)
        menu(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Collecting the row makes its collect icon visible once the looper has idled.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.collectIcon)!!.visibility)
        menu(1).performClick()
        assertEquals(EditNoteActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    companion object {
        /**
         * Shared by every test in the class, and started and stopped once around all of them.
         */
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the server take a free port, which is why the tests build their URLs
            // from rootUrl.
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }
}
