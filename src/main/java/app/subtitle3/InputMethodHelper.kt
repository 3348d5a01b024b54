package app.subtitle3

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘
 */
object InputMethodHelper {

    /**
     * Hides the soft keyboard shown for the window that holds the token.
     */
    fun hideSoftInput(context: Context, windowToken: IBinder?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }
}
