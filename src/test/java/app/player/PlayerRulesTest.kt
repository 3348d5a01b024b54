/*
 * Checks two player rules: finding the subtitle file beside a local video, and ordering and
 * filtering a map of subtitle URIs by language.
 */
package app.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {

    @Test
    fun aLocalVideoFindsItsSameNameSubtitle() {
        val dir = Files.createTempDirectory("player").toFile()
        // The name has a dot inside, and only the last extension is replaced, so lesson.one.mp4
        // pairs with lesson.one.*.
        val video = File(dir, "lesson.one.mp4").apply { writeText("v") }
        assertNull(PlayerHelper.findSubtitlePath(video.absolutePath))
        File(dir, "lesson.one.srt").writeText("1\n00:00:01,000 --> 00:00:02,000\nHi\n")
        // An empty .srtx file is still chosen.
        File(dir, "lesson.one.srtx").writeText("")
        // .srtx (the app's own, with marks and notes) comes before .srt.
        assertEquals(File(dir, "lesson.one.srtx").absolutePath, PlayerHelper.findSubtitlePath(video.absolutePath))
        dir.deleteRecursively()
    }

    @Test
    fun theChosenLanguageLeadsTheSubtitlesAndBlankOnesAreLeftOut() {
        val uris = hashMapOf("en" to "http://h/en.srt", "zh" to "http://h/zh.srt", "fr" to "")
        // The chosen "zh" comes first, and "fr" with its empty URI is dropped; a null map gives an
        // empty result.
        assertEquals(listOf("zh", "en"), PlayerHelper.filterSubtitleUris(uris, "zh").keys.toList())
        assertEquals(0, PlayerHelper.filterSubtitleUris(null, "zh").size)
    }
}
