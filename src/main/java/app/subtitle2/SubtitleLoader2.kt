/*
 * Reads a subtitle resource by URI and turns its timed cues into SubTitleFrame objects. The stream
 * is wrapped so it can be marked and reset, and its charset is detected when the caller passes no
 * encoding. VttParser then parses it, and each schedule with valid start and end times becomes one
 * frame holding a single line of text. Any exception ends loading, and the frames gathered so far
 * are returned, so a failure gives a short or empty list rather than an error.
 */
package app.subtitle2

import app.subtitle3.CharsetDetector
import app.util.NetUtils
import app.util.UriUtils2
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import vtt.VttParser

class SubtitleLoader2 {

    fun loadFrames(uri: String, fileEncode: String?): List<SubTitleFrame> {
        val list = mutableListOf<SubTitleFrame>()
        try {
            val inputStream = UriUtils2.openInputStream2(uri)
            if (inputStream != null) inputStream.use {
                val markable = NetUtils.toMarkableStream(inputStream)
                // Without an explicit encoding, the detector is handed the markable stream first,
                // so it is reset before parsing. With an explicit encoding, the stream is never
                // touched before the parser and needs no reset.
                val code = fileEncode ?: CharsetDetector.detectCharset(markable)
                if (fileEncode == null) {
                    markable?.reset()
                }
                val data = VttParser(code).parse(markable)
                if (data != null) {
                    val arr = data.schedules
                    for (item in arr) {
                        if (item == null ) {
                            continue
                        }
                        // Schedules whose start or end time is invalid are dropped, so the result
                        // can hold fewer frames than the parser produced.
                        if (!item.startTime.isValid || !item.endTime.isValid) {
                            continue
                        }
                        val frameLines = ArrayList<SubTitleFrameLine>()
                        val textBuilder = StringBuilder()
                        // Cues are joined with newlines, so cues "a" and "b" give "a\nb". Each
                        // "|br|" inside a cue becomes a space, and the false flag makes that match
                        // case-sensitive.
                        item.cues?.forEachIndexed { index, it ->
                            if (index > 0) {
                                textBuilder.append("\n")
                            }
                            textBuilder.append(
                                it.toString().replace(
                                    "|br|",
                                    " ",
                                    false
                                )
                            )
                        }
                        val text = textBuilder.toString()
                        // All cue text goes into one SubTitleFrameLine, so every frame carries
                        // exactly one line, with the second argument left null.
                        frameLines.add(SubTitleFrameLine(text, null))
                        // Start and end are converted to milliseconds and narrowed to Int for the
                        // frame, with the parse's source attached.
                        val frame = SubTitleFrame(
                            item.startTime.toMillis().toInt(),
                            item.endTime.toMillis().toInt(),
                            frameLines,
                            data.source
                        )
                        list.add(frame)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
