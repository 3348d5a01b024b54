/*
 * Drives the subtitle file manager end to end on real files in a temporary folder. Two SRT files
 * in different languages are loaded and merged into frames, then marks and notes are set on them.
 * The frames are written as .srtx and read back through SubtitleLoader, and an export is reloaded
 * the same way. The tests also pin the overlap rule of the merge and the word forms the indexer
 * derives.
 */
package app.subtitle3

import android.app.Application
import app.subtitle2.SubtitleLoader
import app.util.ContextHolder
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.charset.Charset

/** Two languages merged by time overlap into .srtx, written and reloaded; export; word forms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubtitleFileManagerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        // Runs before each test, so code that reads ContextHolder gets the Robolectric
        // application.
        ContextHolder.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Writes the text in the given charset into the temporary folder and returns the absolute
     * path, so the loaders read real files.
     */
    private fun file(name: String, text: String, charset: Charset = Charsets.UTF_8): String =
        tmp.root.resolve(name).apply { writeBytes(text.toByteArray(charset)) }.absolutePath

    private fun texts(frame: SubTitleFrame) = frame.lines!!.map { it.text }
    private fun times(frames: List<SubTitleFrame>) = frames.map { it.startTime to it.endTime }

    private fun frame(start: Int, end: Int, text: String, lang: String) =
        SubTitleFrame(start, end, mutableListOf(SubTitleFrameLine(text, lang)), 0)

    @Test
    fun twoSrtMergeIntoSrtxThatReloadsWithNoteAndMark() {
        val en = file("ep.en.srt", "1\n00:00:01,000 --> 00:00:03,000\nHello\n\n2\n00:00:03,500 --> 00:00:05,000\nGood bye\n")
        val zh = file("ep.zh.srt", "1\n00:00:01,100 --> 00:00:02,900\n你好\n\n2\n00:00:03,400 --> 00:00:05,100\n再见\n")
        // Paths and languages are each joined with ;; in the same order. The Chinese cues are off
        // by about 100 ms, yet they land in the English frames, whose times are the ones kept.
        val frames = SubtitleFileManager.loadFramesFromUris("$en;;$zh", tmp.root.absolutePath, "en;;zh")
        frames[0].isCollected = true
        frames[1].note = "a note"
        val srtx = File(tmp.root, "ep.srtx")
        // The collected flag and the note must survive the file round trip, and frame 1 must stay
        // uncollected.
        SubtitleFileManager.writeSrtxFile(frames, srtx, "en")

        val reloaded = SubtitleLoader.load(srtx.absolutePath, null)
        assertEquals(listOf(1000 to 3000, 3500 to 5000), times(reloaded))
        assertEquals(listOf("en" to "Hello", "zh" to "你好"), reloaded[0].lines!!.map { it.language to it.text })
        assertEquals(listOf("Good bye", "再见"), texts(reloaded[1]))
        assertTrue(reloaded[0].isCollected)
        assertEquals("a note", reloaded[1].note)
        assertEquals(false, reloaded[1].isCollected)
    }

    @Test
    fun exportWritesAnSrtThatReloads() {
        // The [MARK:]1 line loads as a collected frame, and the export must keep that flag.
        val frames = SubtitleLoader.load(file("x.srtx", "origin:en\n\n1\n00:00:01,000 --> 00:00:02,000\n[MARK:]1\n[en:]Hi\n[zh:]嗨\n"), null)
        val out = File(tmp.root, "export.srtx")
        out.outputStream().use { app.config2.SubtitleExporter.export(frames, it, "en") }
        val reloaded = SubtitleLoader.load(out.absolutePath, null)
        assertEquals(listOf(1000 to 2000), times(reloaded))
        assertEquals(listOf("Hi", "嗨"), texts(reloaded[0]))
        assertTrue(reloaded[0].isCollected)
    }

    @Test
    fun overlapMergeTakesTheFrameWithTheLongestOverlap() {
        val en = listOf(frame(1000, 3000, "One", "en"), frame(3000, 6000, "Two", "en"))
        val zh = listOf(
            frame(2500, 5500, "二", "zh"),   // 500 ms with One, 2500 ms with Two
            frame(8000, 9000, "多余", "zh")  // overlaps nothing: dropped
        )
        // The merged list follows the first list. One gets no added line at all, and the added
        // line keeps its language tag.
        val merged = SubtitleFileManager.mergeAlignedFrames(en, zh)
        assertEquals(listOf("One"), merged[0].lines!!.map { it.text })
        assertEquals(listOf("Two", "二"), merged[1].lines!!.map { it.text })
        assertEquals("zh", merged[1].lines!![1].language)
    }

    @Test
    fun wordForms() {
        // Lowercased first, then the -ed ending is removed, then the doubled final consonant is
        // reduced, in that order.
        assertEquals(listOf("stopped", "stopp", "stop"), SubtitleWordIndexer.getWordForms("Stopped"))
    }
}
