/*
 * Parses a stream through AssSubtitleParser and keeps each qualifying entry as a single-line
 * SubTitleFrame with source 0. As in the other parsers, the charset is detected on a markable
 * stream, which is then rewound when no encoding was given. Any exception is printed, and whatever
 * frames were collected are returned.
 */
package app.subtitle2

import app.subtitle3.CharsetDetector
import app.util.NetUtils
import app.util.UriUtils2
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import subtitle.AssSubtitleParser

class HtmlSubtitleParser {
    fun parse(uri: String, fileEncode: String? = null): List<SubTitleFrame> {
        val contents: MutableList<SubTitleFrame> = ArrayList()
        try {
            val inputStream = UriUtils2.openInputStream2(uri)
            if (inputStream != null) inputStream.use {
                var `is` = NetUtils.toMarkableStream(inputStream)
                val encode = fileEncode ?: CharsetDetector.detectCharset(`is`)
                // This rewind is needed because detectCharset has read bytes from the stream
                // before parsing begins.
                if (fileEncode == null && `is`  != null) `is`.reset()
                val content = AssSubtitleParser(encode).parseStream(`is` )
                if (content != null) {
                    val lines = content.lines
                    if (lines != null) {
                        for (line in lines) {
                            // Only entries lasting 400 ms or more become frames; shorter ones and
                            // blank text are skipped.
                            if (line.duration >= 400) {
                                val lyc = line.text
                                if (lyc != null && !lyc.isBlank()) {
                                    val subTitleFrameLineList: MutableList<SubTitleFrameLine> = ArrayList()
                                    subTitleFrameLineList.add(SubTitleFrameLine(lyc, null))
                                    // Start and end times are used exactly as AssSubtitleParser
                                    // reports them, without any conversion.
                                    val frame = SubTitleFrame(line.startTime, line.endTime, subTitleFrameLineList, 0)
                                    contents.add(frame)
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors are swallowed after printing, so a failed parse looks like an empty result;
            // SubtitleLoader relies on this emptiness to try the cue parser.
            ex.printStackTrace()
        }
        return contents
    }
}
