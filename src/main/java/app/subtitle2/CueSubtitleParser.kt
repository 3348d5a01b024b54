/*
 * Reads a subtitle stream from a uri and turns each timed entry from VttParser into a
 * SubTitleFrame. The stream is made markable so that charset detection can read ahead and then
 * rewind before parsing. This happens only when no encoding is passed in. When the content's
 * source value is 1 and every cue of an entry looks like "[...:]", each cue becomes its own frame
 * line through SubTitleFrameLine.parse; otherwise the cues are joined into one line by joinLines.
 * Any exception is printed, and the frames gathered up to that point are returned.
 */
package app.subtitle2

import app.subtitle3.CharsetDetector
import app.util.NetUtils
import app.util.UriUtils2
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import cue.CueSpan
import timeline.TimedEvent
import vtt.VttParser

class CueSubtitleParser {
    fun parse(uri: String, fileEncode: String? = null): List<SubTitleFrame> {
        val contents: MutableList<SubTitleFrame> = ArrayList()
        try {
            val inputStream = UriUtils2.openInputStream2(uri)
            if (inputStream != null) inputStream.use {
                var `is` = NetUtils.toMarkableStream(inputStream)
                val encode = fileEncode ?: CharsetDetector.detectCharset(`is`)
                // Detection has consumed bytes, so the stream is rewound to let the parser start
                // at the beginning; with a given encoding nothing was read and no reset is done.
                if (fileEncode == null && `is` != null) `is`.reset()
                val content = VttParser(encode).parse(`is`)
                if (content != null) {
                    val lines = content.schedules
                    for (line in lines) {
                        // Entries with a null value or an invalid start or end time are dropped.
                        if (line != null && line.startTime.isValid && line.endTime.isValid) {
                            val subTitleFrameLineList: MutableList<SubTitleFrameLine> = ArrayList()
                            val contentType = content.source

                            if (contentType == 1) {
                                // parsed stays true only if every line has the form "[...:]"
                                var parsed = true
                                val cues = line.cues
                                if (cues != null) {
                                    // A single non-matching cue clears parsed, so cues "[a:]" and
                                    // "hello" fall back to one joined line.
                                    for (cuelyc in cues) {
                                        val lyc: String = cuelyc.toString()
                                        if (lyc.startsWith("[") && lyc.contains(":]")) {
                                            continue
                                        }
                                        parsed = false
                                    }
                                }

                                if (parsed) {
                                    val parsedCues = line.cues
                                    if (parsedCues != null) {
                                        for (cuelyc in parsedCues) {
                                            subTitleFrameLineList.add(SubTitleFrameLine.parse(contentType, cuelyc.toString()))
                                        }
                                    }
                                }
                                else {
                                    subTitleFrameLineList.add(SubTitleFrameLine(joinLines(line), null))
                                }
                            }
                            else {
                                subTitleFrameLineList.add(SubTitleFrameLine(joinLines(line), null))
                            }

                            // Both times are converted to milliseconds and narrowed to Int.
                            val start = line.startTime.toMillis().toInt()
                            val end = line.endTime.toMillis().toInt()
                            val frame = SubTitleFrame(start, end, subTitleFrameLineList, content.source)
                            // Only TimedEvent entries carry hidden, locked and tag, and these are
                            // copied into isAlign, isCollected and note.
                            if (line is TimedEvent) {
                                frame.isAlign = (line as TimedEvent).hidden
                                frame.isCollected = (line as TimedEvent).locked
                                frame.note = (line as TimedEvent).tag
                            }
                            contents.add(frame)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Failures are only printed, so the caller may get a partial or empty list.
            ex.printStackTrace()
        }
        return contents
    }
    /**
     * Joins the cue texts of one entry with newlines and replaces each "|br|" with "<br>"; for
     * example, cues "a|br|b" and "c" give "a<br>b\nc". Null cues give an empty string.
     */
    private fun joinLines(line: CueSpan): String {
        val builder = StringBuilder()
        val cues = line.cues
        if (cues != null) {
            for ((lc, cuelyc) in cues.withIndex()) {
                if (lc > 0) builder.append("\n")
                builder.append(cuelyc.toString().replace("|br|", "<br>"))
            }
        }
        return builder.toString()
    }
}
