/*
 * Robolectric tests of word look-up, run against a StubServer that is shared by the class. Before
 * each test, the store is opened, server.publishSettings runs and the offline word database is
 * loaded. The first test taps a word in a SelectableTextView, checks the popup's translation,
 * toggles the word as a new word and follows the "更多" link. The second asks for a word the service
 * lacks, checks that the offline answer survives recreation, then groups the words of three
 * subtitle frames by level and jumps to a sentence through EventBus.
 */
package study

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.ui.input.ExamWordDialog
import com.jallarix.common.R
import com.jallarix.common.model.EventGoToPlayLine
import com.jallarix.common.ui.activity.note.MyNotesActivity
import com.jallarix.common.ui.activity.webview.WebviewActivity
import com.jallarix.common.ui.view.SelectableTextView
import offline.words.NewWordManager
import offline.words.OfflineWordManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** Word look-up: a tap on a subtitle word, the online and offline answers, the words of a subtitle. */
@RunWith(RobolectricTestRunner::class)
class StudyWordsTest {
    /**
     * The server is started before the first test of the class and stopped after the last.
     */
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Collects the EventGoToPlayLine events received while this instance is registered on the
     * default EventBus, which happens only inside the second test's try block.
     */
    private val jumps = ArrayList<EventGoToPlayLine>()

    @Subscribe
    fun onEvent(event: EventGoToPlayLine) {
        jumps.add(event)
    }

    @Before
    fun loadDictionary() {
        // Runs before each test, but openStudyStore creates the store only when none is open.
        openStudyStore()
        server.publishSettings()
        OfflineWordManager.loadWordDatabase()
    }

    private fun host() = Robolectric.buildActivity(MyNotesActivity::class.java).setup()

    private fun shownDialog(word: String): View {
        // Requires the dialog to be showing and to contain the word, so that an older dialog or
        // one still loading is not returned.
        waitFor("popup of $word") { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialogView().texts().contains(word) }
        return latestDialogView()
    }

    @Test
    fun tapOnAWordShowsTheServiceTranslationAndTogglesTheNewWord() {
        val activity = host().get()
        val line = SelectableTextView(activity, null).apply { setText("apple") }
        (activity.window.decorView as ViewGroup).addView(line, 400, 100)
        // Measuring and laying out by hand gives the view its 400×100 size at once, so the touch
        // at (5, 5) has text under it without waiting for a layout pass.
        line.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        line.layout(0, 0, 400, 100)
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap.
        line.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        line.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))

        val popup = shownDialog("apple")
        assertTrue(popup.texts().containsAll(listOf("[ˈæpl]", "n. 苹果", "初中")))
        // Deleting first makes the word start out absent, so the first click adds it and the
        // second removes it.
        NewWordManager.deleteWordByText("apple", true, false)
        popup.findViewById<View>(R.id.btnAddNewWord)!!.performClick()
        assertTrue(NewWordManager.containsWord("apple"))
        popup.findViewById<View>(R.id.btnAddNewWord)!!.performClick()
        assertFalse(NewWordManager.containsWord("apple"))

        popup.clickText("更多")
        // The intent started by the "更多" click.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, web.component!!.className)
        assertEquals("https://m.youdao.com/dict?q=apple", web.getStringExtra("url"))
    }

    @Test
    fun theDictionaryAssetAnswersWhatTheServiceDoesNotAndGroupsASubtitlesWords() {
        val screen = host()
        // The service knows no "studies": the offline dictionary answers with its stem.
        app.ui.input.WordTranslationDialog2.Launcher.translateAndShow("studies", null)
        val popup = shownDialog("study")
        assertTrue(popup.texts().containsAll(listOf("v. 学习；研究\nn. 学习；书房", "CET4")))
        // The more button is hidden for this answer.
        assertEquals(View.GONE, popup.findViewById<View>(R.id.tvMore)!!.visibility)
        // Turned, the screen shows the same translation again.
        screen.recreate()
        assertTrue(shownDialog("study").texts().contains("v. 学习；研究\nn. 学习；书房"))
        val activity = screen.get()

        // "family" appears in the second and third frames, which gives the two occurrences and the
        // two sentences checked below.
        val frames = listOf(
            frame(1000, 3000, "Hello! Good morning.", "你好！早上好。"),
            frame(4000, 7000, "This is my family.", "这是我的家人。"),
            frame(7500, 10000, "My family can read a book.", "我的家人能读书。"))
        val words = ExamWordDialog(activity, frames, "全部", "Sample")
        words.show()
        // The list may fill after show returns, so this polls until it has items.
        waitFor("exam words") { words.adapter.itemCount > 0 }
        val view = words.window!!.decorView
        // The count label is built from the adapter's item count while "全部" is selected.
        assertTrue(view.texts().containsAll(listOf("全部", "初中", "高中", "1000高频词", "${words.adapter.itemCount}个单词")))
        // Only "family" is left under "高中".
        view.clickText("高中")
        assertEquals(listOf("family"), words.adapter.words)
        assertTrue(view.texts().containsAll(listOf("1个高中单词", "（出现2次）", "n. 家庭；家人")))

        // Registering only around these clicks, and unregistering in finally, keeps a failing
        // assertion from leaving this instance subscribed on the shared default bus.
        EventBus.getDefault().register(this)
        try {
            view.clickText("family")
            val sentences = latestDialogView()
            assertTrue(sentences.texts().contains("\"family\"出现在2句\"Sample\"的字幕中"))
            // Clicking the third frame's English text posts an EventGoToPlayLine with that frame's
            // start, 7500, and closes the words dialog.
            sentences.clickText("My family can read a book.")
            assertEquals(listOf(7500), jumps.map { it.data.startTime })
            assertFalse(words.isShowing)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
