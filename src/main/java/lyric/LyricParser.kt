/*
 * Parses LRC lyric text into time-sorted sentences plus the offset and length header values. Each
 * line is trimmed and stripped of a byte order mark, then either read as an offset or length tag
 * or split into its leading time tags and the text after them. One sentence is made per tag, all
 * sharing that text. A null stream yields an empty result with zero offset and end time.
 */
package lyric

import java.io.InputStream
import java.io.InputStreamReader

/**LRC 歌词中的一句：time 为开始时间（毫秒）*/
class LyricSentence(val time: Long, val content: String)

/**
 * 解析后的歌词：按时间排序的句子，[offset:] 标签的偏移（毫秒），[length:] 标签给出的结束时间（毫秒，没有为 0）
 */
class LyricInfo(val sentenceList: List<LyricSentence>, val offset: Long, val endTime: Long)

/**
 * LRC 歌词解析：一行可带多个时间标签，如 "[00:01.50][01:02.00]text"
 */
object LyricParser {
    private val TIME_TAG = Regex("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]")
    private val INFO_TAG = Regex("^\\[(offset|length):\\s*([^]]*)]", RegexOption.IGNORE_CASE)

    fun parse(input: InputStream?, charset: String): LyricInfo {
        val sentences = ArrayList<LyricSentence>()
        var offset = 0L
        var endTime = 0L
        input?.let { InputStreamReader(it, charset).readLines() }?.forEach { raw ->
            val line = raw.trim().removePrefix("\uFEFF")
            val info = INFO_TAG.find(line)
            if (info != null) {
                val value = info.groupValues[2].trim()
                if (info.groupValues[1].equals("offset", true)) {
                    offset = value.toLongOrNull() ?: 0L
                } else {
                    endTime = parseLength(value)
                }
                return@forEach
            }
            var rest = line
            val times = ArrayList<Long>()
            while (true) {
                val tag = TIME_TAG.find(rest) ?: break
                // Only tags at the very start count: in "[00:01.50][01:02.00]text" both tags are
                // consumed and two sentences share "text", while a tag later in the line stays
                // part of the content.
                if (tag.range.first != 0) break
                times.add(toMillis(tag))
                rest = rest.substring(tag.range.last + 1)
            }
            // A line with no leading time tag, such as a title header or a blank line, adds
            // nothing.
            for (time in times) {
                sentences.add(LyricSentence(time, rest.trim()))
            }
        }
        sentences.sortBy { it.time }
        return LyricInfo(sentences, offset, endTime)
    }

    private fun toMillis(tag: MatchResult): Long {
        val minutes = tag.groupValues[1].toLong()
        val seconds = tag.groupValues[2].toLong()
        // ".5" 为 500 毫秒，".05" 为 50 毫秒
        val fraction = tag.groupValues[3]
        // Digits past the third are cut, so ".1234" counts as 123 ms; "[01:02.5]" gives (60 + 2) *
        // 1000 + 500 = 62500.
        val millis = if (fraction.isEmpty()) 0L else (fraction + "00").substring(0, 3).toLong()
        return (minutes * 60 + seconds) * 1000 + millis
    }

    /**"03:20" 或 "03:20.5" 或毫秒数*/
    private fun parseLength(value: String): Long {
        val match = Regex("(\\d+):(\\d+)(?:[.:](\\d+))?").matchEntire(value)
        return if (match != null) toMillis(match) else value.toLongOrNull() ?: 0L
    }
}
