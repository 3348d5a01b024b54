/*
 * Reads XML captions in which each "text" element carries start and dur attributes in seconds, and
 * makes one SubTitleFrame per element. Newlines in the text become spaces. Blank text, or a start
 * or duration of zero or less, is skipped. Times are converted to milliseconds, so start 1.5 and
 * dur 2.25 give a frame from 1500 to 3750.
 */
package app.subtitle2

import android.util.Xml
import app.util.NetUtils
import app.util.UriUtils2
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import org.xmlpull.v1.XmlPullParser

class YtXmlSubtitleParser {
    fun parse(uri: String, fileEncode: String? = null): List<SubTitleFrame> {
        val contents: MutableList<SubTitleFrame> = ArrayList()
        try {
            val inputStream = UriUtils2.openInputStream2(uri)
            if (inputStream != null) inputStream.use {
                val `is` = NetUtils.toMarkableStream(inputStream)
                //忽略文件编码，固定按utf-8解析
                if (`is` != null) `is`.reset()
                val parser = Xml.newPullParser()
                // The stream is always decoded as UTF-8, so the fileEncode argument has no effect
                // here.
                parser.setInput(`is`, "UTF-8")
                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        val tag = parser.name
                        if (tag == "text") {
                            // A missing or non-numeric attribute throws, which ends the whole
                            // loop; frames added before that point are still returned.
                            val start = parser.getAttributeValue(null, "start").toDouble()
                            val dur = parser.getAttributeValue(null, "dur").toDouble()
                            // nextText leaves the parser on the element's end tag, so the
                            // following next() continues after this element.
                            val lyc = parser.nextText()
                            val anotherlyc = lyc.replace("\n", " ");
                            if (anotherlyc != null && !anotherlyc.isBlank() && start > 0.0 && dur > 0.0) {
                                val subTitleFrameLineList: MutableList<SubTitleFrameLine> = ArrayList()
                                subTitleFrameLineList.add(SubTitleFrameLine(anotherlyc, null))
                                val frame = SubTitleFrame((start * 1000).toInt(), ((start + dur) * 1000).toInt(), subTitleFrameLineList, 0)
                                contents.add(frame)
                            }
                        }
                    }
                    eventType = parser.next()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return contents
    }
}
