/*
 * Maps a touch on a TextView to the tokenized word that contains the character just before the
 * touch offset, falling back to a one-character range with empty text.
 */
package app.subtitle3

import android.view.MotionEvent
import android.widget.TextView
import com.jallarix.common.model.MatchedWord

class TextWordResolver {
    fun getWordAt(
        textView: TextView,
        event: MotionEvent
    ): MatchedWord {
        val text = textView.getText().toString()
        if (text.isNullOrBlank()) return MatchedWord(0, 0, "")
        val offset = textView.getOffsetForPosition(event.x, event.y)
        println("文本偏移量 offsetForPosition：   $offset")
        // Offset 5 checks character 4; offset 0 stays at 0.
        val index = if (offset == 0) 0 else offset - 1
        println("离点击位置最近的文本： " + text[index])
        val words = WordTokenizer.tokenize(text)
        if (words.isNotEmpty()) {
            for (ml in words) {
                if (index >= ml.from && index < ml.to) {
                    return ml
                }
            }
        }
        return MatchedWord(index, index + 1, "")
    }
}
