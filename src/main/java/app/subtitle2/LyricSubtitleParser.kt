/*
 * Builds SubTitleFrames from lyric sentences, where each timed sentence lasts until the next timed
 * sentence begins. Sentences with a time of 0 or less are skipped and never act as the previous
 * sentence. Both ends of every frame are shifted by the lyric offset. The final sentence ends at
 * content.endTime when that comes after its start, and 5000 ms later otherwise.
 */
package app.subtitle2

import app.subtitle3.CharsetDetector
import app.util.NetUtils
import app.util.UriUtils2
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import lyric.LyricParser
import lyric.LyricSentence

class LyricSubtitleParser {
    fun parse(uri: String, fileEncode: String? = null): List<SubTitleFrame> {
        val contents: MutableList<SubTitleFrame> = ArrayList()
        try {
            val inputStream = UriUtils2.openInputStream2(uri)
            if (inputStream != null) inputStream.use {
                var `is` = NetUtils.toMarkableStream(inputStream)
                val encode = fileEncode ?: CharsetDetector.detectCharset(`is`)
                if (fileEncode == null && `is` != null) `is`.reset()
                val content = LyricParser.parse(`is`, encode)
                val count = content.sentenceList.size
                val enumerator = content.sentenceList.withIndex().iterator()
                var prev: LyricSentence? = null
                while (enumerator.hasNext()) {
                    val item = enumerator.next()
                    val cur = item.value
                    val islast = item.index == count - 1
                    // For example, sentences at 1000, 0 and 3000 with offset 200 give one frame
                    // from 1200 to 3200 for the first sentence, and the 0 entry is ignored.
                    if (cur.time > 0) {
                        if (prev != null) {
                            val subTitleFrameLineList: MutableList<SubTitleFrameLine> = ArrayList(1)
                            subTitleFrameLineList.add(SubTitleFrameLine(prev.content , null))
                            val start = prev.time + content.offset
                            val end = cur.time + content.offset
                            val frame = SubTitleFrame(start.toInt(), end.toInt(), subTitleFrameLineList, 0)
                            contents.add(frame)

                            // A frame is emitted only once a later timed sentence exists, so any
                            // output needs at least two timed sentences.
                            if (islast) {
                                val subTitleFrameLineList: MutableList<SubTitleFrameLine> = ArrayList(1)
                                subTitleFrameLineList.add(SubTitleFrameLine(cur.content, null))
                                // For example, a last sentence at 9000 with offset 0 and endTime 0
                                // gives a frame from 9000 to 14000.
                                val lastStart = (cur.time + content.offset).toInt()
                                val lastFrame = SubTitleFrame(lastStart,
                                        if (content.endTime > lastStart) content.endTime.toInt() else lastStart + 5000, subTitleFrameLineList, 0)
                                contents.add(lastFrame)
                            }
                        }
                        prev = cur
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return contents
    }
}
