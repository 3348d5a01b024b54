/*
 * Tests the subtitle frame DAO and its index store on an ObjectBox store in the temp folder,
 * opened once and emptied before each test. While frames are saved, the test is registered on the
 * default EventBus, so onEvent records the uri of each index-created event.
 */
package app.subtitle.index

import android.app.Application
import app.util.ContextHolder
import com.jallarix.common.model.EventSubTitleFrameIndexCreated
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import io.objectbox.BoxStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The frame store on ObjectBox: saves that insert once, frames by file in time order, annotated counts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubTitleFrameDaoTest {
    private val created = ArrayList<String>()

    @Subscribe
    fun onEvent(event: EventSubTitleFrameIndexCreated) {
        created.add(event.uri)
    }

    @Before
    fun openStore() {
        ContextHolder.init(RuntimeEnvironment.getApplication())
        // One store for the whole run: the DAO objects keep the box they first got.
        try {
            // Reading the store throws NullPointerException before init, which is how the first
            // test knows to open it.
            ObjectBoxManager.boxStore3
        } catch (e: NullPointerException) {
            val dir = File(System.getProperty("java.io.tmpdir"), "subtitle-dao-test")
            // Removes files left by an earlier run before opening.
            BoxStore.deleteAllFiles(dir, "frames")
            ObjectBoxManager.init(dir.absolutePath, "frames")
        }
        ObjectBoxManager.subTitleFrameBox.removeAll()
        ObjectBoxManager.subTitleFrameIndexBox.removeAll()
    }

    /**
     * Each frame lasts 1000 ms and has one English line; note and collected decide whether it
     * counts as annotated.
     */
    private fun frame(start: Int, text: String, note: String? = null, collected: Boolean = false) =
        SubTitleFrame(start, start + 1000, mutableListOf(SubTitleFrameLine(text, "en")), 0).also {
            it.note = note
            it.isCollected = collected
        }

    @Test
    fun saveOnceQueryInTimeOrderAndCountThisFilesAnnotatedFrames() {
        EventBus.getDefault().register(this)
        try {
            // Frames are given out of order (5000, 1000, 3000), so query must sort them by start
            // time.
            SubTitleFrameDao.saveFrames("a.srt", listOf(frame(5000, "c", collected = true), frame(1000, "a", note = "n"), frame(3000, "b", note = "")))
            // A second save for a.srt is skipped: "ignored" never shows up and no second event
            // fires for it.
            SubTitleFrameDao.saveFrames("a.srt", listOf(frame(0, "ignored")))
            SubTitleFrameDao.saveFrames("b.srt", listOf(frame(0, "x", collected = true), frame(2000, "y", collected = true)))
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf("a", "b", "c"), SubTitleFrameDao.query("a.srt").map { it.lines!![0].text })
        assertEquals(listOf("a.srt", "b.srt"), created)
        // The collected frame and the one with note "n" count; the empty note does not, and
        // b.srt's frames are counted separately.
        assertEquals(2L, SubTitleFrameDao.countAnnotated("a.srt"))

        SubTitleFrameIndexStore.updateNoteNum("a.srt")
        assertEquals(2, SubTitleFrameIndexStore.query("a.srt")!!.noteNum)
        // b.srt has annotated frames but its count was never updated, so only a.srt is found.
        assertEquals(listOf("a.srt"), SubTitleFrameIndexStore.findWithNotes().map { it.uri })
    }
}
