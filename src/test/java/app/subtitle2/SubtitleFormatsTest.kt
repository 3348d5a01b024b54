/*
 * Loads tiny subtitle files of each format through SubtitleLoader and checks frame times in
 * milliseconds and line texts, then unpacks zip and 7z archives and fetches subtitles from local
 * JDK HttpServer instances. Files live in a temporary folder that the rule removes after each
 * test, and ContextHolder is set to the Robolectric application before each one.
 */
package app.subtitle2

import android.app.Application
import app.subtitle3.ArchiveExtractor
import app.subtitle3.FileDownloader
import app.util.ContextHolder
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.getSubtitleDownloadPathIfIsHttp
import com.sun.net.httpserver.HttpServer
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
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
import java.net.InetSocketAddress
import java.nio.charset.Charset

/** Each subtitle format loads a tiny file into the right frames; merge, write and reload; archives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubtitleFormatsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        ContextHolder.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Writes the text in the given charset, so a load must detect the encoding, as with GBK below.
     */
    private fun file(name: String, text: String, charset: Charset = Charsets.UTF_8): String =
        tmp.root.resolve(name).apply { writeBytes(text.toByteArray(charset)) }.absolutePath

    private fun texts(frame: SubTitleFrame) = frame.lines!!.map { it.text }
    /**
     * Start and end pairs, so a whole file's timing fits in one assertion.
     */
    private fun times(frames: List<SubTitleFrame>) = frames.map { it.startTime to it.endTime }

    @Test
    fun srt() {
        // CRLF line ends and a two-line cue; the break inside the cue is kept as "\n".
        val frames = SubtitleLoader.load(file("a.srt",
            "1\r\n01:02:03,004 --> 01:02:05,500\r\nHello there\r\n\r\n2\r\n01:02:06,000 --> 01:02:07,250\r\nSecond\r\nline\r\n"), "en")
        // 01:02:03,004 is 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        assertEquals(listOf(3723004 to 3725500, 3726000 to 3727250), times(frames))
        assertEquals(listOf("Hello there"), texts(frames[0]))
        // The language passed to load is set on each line.
        assertEquals("en", frames[0].lines!![0].language)
        assertEquals(listOf("Second\nline"), texts(frames[1]))
    }

    @Test
    fun chineseSrtInGbk() {
        val frames = SubtitleLoader.load(file("zh.srt", "1\n00:00:01,000 --> 00:00:02,500\n你好，世界\n\n2\n00:00:03,000 --> 00:00:04,000\n我们学习英语\n", Charset.forName("GBK")), null)
        assertEquals(listOf("你好，世界"), texts(frames[0]))
        assertEquals(listOf("我们学习英语"), texts(frames[1]))
    }

    @Test
    fun vtt() {
        // The WEBVTT header and the cue id "intro" are skipped, and settings after the end time
        // are ignored.
        val frames = SubtitleLoader.load(file("a.vtt",
            "WEBVTT\n\nintro\n00:00:01.500 --> 00:00:03.000 align:start\nHi\n\n01:00:04.005 --> 01:00:05.100\nBye\n"), null)
        // 01:00:04.005 is 3600000 + 4000 + 5 = 3604005.
        assertEquals(listOf(1500 to 3000, 3604005 to 3605100), times(frames))
        assertEquals(listOf("Bye"), texts(frames[1]))
    }

    @Test
    fun assMergesTwoLanguagesAndSplitsHardBreaks() {
        // The first two dialogues share start and end, so they merge into one frame; override tags
        // are dropped and \N becomes a line break.
        val frames = SubtitleLoader.load(file("a.ass", """
            [Script Info]
            Title: t

            [V4+ Styles]
            Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, MarginV, Encoding
            Style: Default,Arial,20,&H00FFFFFF,&H000000FF,&H00000000,&H00000000,0,0,0,0,100,100,0,0,1,2,2,2,10,10,10,1

            [Events]
            Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text
            Dialogue: 0,1:02:03.45,1:02:05.00,Default,,0,0,0,,你好，世界
            Dialogue: 0,1:02:03.45,1:02:05.00,Default,,0,0,0,,Hello, {\i1}world{\i0}
            Dialogue: 0,1:02:06.00,1:02:08.50,Default,,0,0,0,,Line one\NLine two
            """.trimIndent()), null)
        // The fraction .45 reads as 450 ms, so 1:02:03.45 is 3723000 + 450 = 3723450.
        assertEquals(listOf(3723450 to 3725000, 3726000 to 3728500), times(frames))
        // The English line leads the merged frame even though it comes second in the file.
        assertEquals(listOf("Hello, world\n你好，世界"), texts(frames[0]))
        assertEquals(listOf("Line one\nLine two"), texts(frames[1]))
    }

    @Test
    fun lrc() {
        // The offset of -200 moves every time 200 ms earlier, and each line ends where the next
        // one starts.
        val frames = SubtitleLoader.load(file("a.lrc",
            "[ti:Song]\n[offset:-200]\n[00:01.50]First\n[61:02.25]Second\n[62:00.00]Last\n"), null)
        // 00:01.50 gives 1500 - 200 = 1300. Minutes can pass 60, so 61:02.25 gives 3662250 - 200 =
        // 3662050. The last line, with no next one, gets 5000 ms: 3719800 + 5000 = 3724800.
        assertEquals(listOf(1300 to 3662050, 3662050 to 3719800, 3719800 to 3724800), times(frames))
        assertEquals(listOf("First"), texts(frames[0]))
        assertEquals(listOf("Last"), texts(frames[2]))
    }

    @Test
    fun ytxml() {
        // start and dur are seconds with fractions; the newline inside a text element becomes a
        // space.
        val frames = SubtitleLoader.load(file("a.ytxml",
            """<?xml version="1.0" encoding="utf-8" ?><transcript><text start="1.5" dur="2.25">Hello
there</text><text start="3725.1" dur="1">Second</text></transcript>"""), null)
        // start 1.5 and dur 2.25 give 1500 to 1500 + 2250 = 3750.
        assertEquals(listOf(1500 to 3750, 3725100 to 3726100), times(frames))
        assertEquals(listOf("Hello there"), texts(frames[0]))
    }

    @Test
    fun encryptedSuffixPicksTheParserOfTheInnerFormat() {
        // The stub server serves these plain; nothing is decrypted.
        val frames = SubtitleLoader.load(file("a.lrc.kkv", "[00:01.00]One\n[00:02.00]Two\n"), null)
        // The .kkv suffix is set aside and the lrc parser is used; the last line again lasts 5000
        // ms.
        assertEquals(listOf(1000 to 2000, 2000 to 7000), times(frames))
    }

    @Test
    fun zipAnd7zUnpack() {
        val zip = tmp.root.resolve("subs.zip")
        ZipArchiveOutputStream(zip).use { out ->
            out.putArchiveEntry(ZipArchiveEntry("dir/a.srt"))
            out.write("1\n00:00:01,000 --> 00:00:02,000\nA\n".toByteArray())
            out.closeArchiveEntry()
        }
        val sevenZ = tmp.root.resolve("subs.7z")
        SevenZOutputFile(sevenZ).use { out ->
            out.putArchiveEntry(out.createArchiveEntry(zip, "b.srt").also { it.setDirectory(false) })
            out.write("1\n00:00:01,000 --> 00:00:02,000\nB\n".toByteArray())
            out.closeArchiveEntry()
        }
        val zipOut = ArchiveExtractor.defaultOutputFolder(zip.absolutePath)
        assertEquals(0, ArchiveExtractor.extract(zip.absolutePath, zipOut))
        assertEquals(listOf("A"), texts(SubtitleLoader.load("$zipOut/dir/a.srt", null)[0]))
        // A null target unpacks next to the archive into a folder named after it, so subs.7z gives
        // subs/.
        assertEquals(0, ArchiveExtractor.extract(sevenZ.absolutePath, null))
        assertTrue(File(tmp.root, "subs/b.srt").readText().endsWith("B\n"))
    }

    @Test
    fun downloadResumesFromTheCacheFileAndHttpSubtitlesLoad() {
        val body = "1\n00:00:01,000 --> 00:00:02,000\nFrom the server\n".toByteArray()
        val ranges = ArrayList<String?>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Honours a Range header by sending the rest of the body from that offset with 206, or all
        // of it with 200; each header, or null, is recorded.
        server.createContext("/") { ex ->
            val range = ex.requestHeaders.getFirst("Range").also { ranges.add(it) }
            val from = range?.substringAfter("bytes=")?.substringBefore("-")?.toInt() ?: 0
            ex.sendResponseHeaders(if (from > 0) 206 else 200, (body.size - from).toLong())
            ex.responseBody.use { it.write(body, from, body.size - from) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/sub/ep1.en.srt"
            val dest = File(tmp.root, "dl.srt")
            // A 10-byte partial download with the .cache suffix, which the downloader is expected
            // to resume.
            File(dest.path + ".cache").writeBytes(body.copyOf(10))
            assertTrue(FileDownloader.downloadFile(url, dest))
            assertEquals(String(body), dest.readText())
            // The second request asks for bytes from offset 10, the cache size, up to the body
            // size.
            assertEquals("bytes=10-${body.size}", ranges[1])

            // Downloads the http subtitle under the temp folder and returns the local path to
            // load.
            val local = getSubtitleDownloadPathIfIsHttp(url, "en", tmp.root.absolutePath)
            assertEquals(listOf("From the server"), texts(SubtitleLoader.load(local, "en")[0]))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun httpSubtitleBehindARelativeRedirectLoads() {
        val body = "1\n00:00:01,000 --> 00:00:02,000\nMoved\n".toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            if (ex.requestURI.path == "/old/ep1.en.srt") {
                // A relative Location, which must be resolved against the original URL.
                ex.responseHeaders.add("Location", "/new/ep1.en.srt")
                // -1 tells HttpServer that no body follows.
                ex.sendResponseHeaders(302, -1)
            } else {
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
            ex.close()
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/old/ep1.en.srt"
            val local = getSubtitleDownloadPathIfIsHttp(url, "en", tmp.root.absolutePath)
            assertEquals(listOf("Moved"), texts(SubtitleLoader.load(local, "en")[0]))
        } finally {
            server.stop(0)
        }
    }
}
