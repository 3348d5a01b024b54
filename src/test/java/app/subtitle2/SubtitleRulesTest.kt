/*
 * Checks three parsing rules with fixed inputs. Time stamps in several forms become milliseconds,
 * the bytes of one Chinese SRT cue map back to the charset that encoded them, and a tagged srtx
 * line splits into language, text and lowercased words.
 */
package app.subtitle2

import app.subtitle3.CharsetScorer
import app.subtitle3.CharsetTable
import com.jallarix.common.model.SubTitleFrameLine
import org.junit.Assert.assertEquals
import org.junit.Test
import subtitle.util.TimeParser
import vtt.VttParser

/** Rules the subtitle parsers rest on: time stamps, charset choice, overlap merge. */
class SubtitleRulesTest {

    @Test
    fun timeStampsWithHoursCommasAndDots() {
        val vtt = VttParser("UTF-8")
        // 1 h + 2 min + 3 s + 4 ms = 3600000 + 120000 + 3000 + 4 = 3723004. A fraction after a dot
        // is read as a decimal of a second, so .25 gives 250 ms.
        assertEquals(3723004L, vtt.parseTimestamp("01:02:03,004").toMillis())
        assertEquals(3723250L, vtt.parseTimestamp("01:02:03.25").toMillis())
        // With only two fields the stamp is read as minutes and seconds: 62 s plus .5 s gives
        // 62500.
        assertEquals(62500L, vtt.parseTimestamp("01:02.5").toMillis())
        // A leading space is tolerated, and .45 gives 450 ms.
        assertEquals(3723450, TimeParser.parseTime(" 1:02:03.45"))
        assertEquals(1500, TimeParser.parseTime("0:00:01,5"))
    }

    @Test
    fun charsetChoice() {
        val text = "1\n00:00:01,000 --> 00:00:02,000\n你好，我们今天学习英语。\n"
        val scorer = CharsetScorer()
        fun pick(charset: String) = CharsetTable.CHARSET_NAMES[scorer.detect(text.toByteArray(charset(charset)))]
        assertEquals("UTF-8", pick("UTF-8"))
        assertEquals("GBK", pick("GBK"))
        assertEquals("Big5", pick("Big5"))
        // FF FE is the UTF-16LE byte-order mark, so four bytes are enough to decide.
        assertEquals("UTF-16LE", CharsetTable.CHARSET_NAMES[scorer.detect(byteArrayOf(0xFF.toByte(), 0xFE.toByte(), 0x31, 0))])
    }

    @Test
    fun srtxLanguageLines() {
        val line = SubTitleFrameLine.parse(1, "[en:]Don't stop<br>now")
        assertEquals("en" to "Don't stop\nnow", line.language to line.text)
        assertEquals(listOf("don't", "stop", "now"), line.words!!.map { it.word })
    }
}
