package app.media

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jallarix.common.ui.activity.webview.WebviewActivity

/**
 * A link in the text: drawn in its colour (underlined when asked) and opened in the in-app browser
 * with its title.
 */
class LinkSpan(
    private val url: String,
    private val title: String,
    private val color: Int,
    private val underline: Boolean
) : ClickableSpan() {
    override fun onClick(widget: View) {
        WebviewActivity.start(widget.context, url, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underline
    }
}
