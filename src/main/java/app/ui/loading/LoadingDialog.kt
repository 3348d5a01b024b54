/*
 * A modal loading dialog with a circular progress bar and an optional message line. onCreate
 * inflates the layout, makes the window transparent with a light dim, and looks up both views.
 * Until onCreate runs, messageView is null and setMessage has no effect.
 */
package app.ui.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.util.StringUtils
import com.solratra.common.R
import fr.castorflex.android.circularprogressbar.CircularProgressBar

open class LoadingDialog(context: Context): Dialog(context) {
    private var progressBar: CircularProgressBar? = null
    private var messageView: TextView? = null
    fun setMessage(message: String?) {
        messageView?.let {
            it.text = message
            // Null or empty text, as StringUtils.isEmpty judges it, hides the message row so the
            // spinner stands alone.
            it.visibility =
                    if (message == null || StringUtils.isEmpty(message)) View.GONE
                    else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            params.dimAmount = 0.3f
            params.gravity = Gravity.CENTER
            attributes = params
        }
        // Outside taps don't close it, but back press still can, since cancelable stays at its
        // default.
        setCanceledOnTouchOutside(false)
        messageView = findViewById(R.id.tvInfo)
        progressBar = findViewById(R.id.lvView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the progress animation once the dialog's window goes away.
        progressBar?.progressiveStop()
    }
}
