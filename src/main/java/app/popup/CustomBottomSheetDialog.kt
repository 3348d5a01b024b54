/*
 * Hosts caller-supplied content inside a bottom sheet fragment whose shell layout provides a title
 * text and a frame container. Title and content can be set before or after the view exists. Each
 * setter stores its value and also pushes it into the view if that view is already there, while
 * onCreateView applies whatever was stored earlier. The setters return the dialog for chaining,
 * and show2 attaches it to the activity that ActivityStack reports as top.
 */
package app.popup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.util.ActivityStack
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.umeng.umzid.R

class CustomBottomSheetDialog(private val dialogContext: Context) : BottomSheetDialogFragment() {

    private var contentView: View? = null
    private var title: String? = null
    private var titleView: TextView? = null
    private var contentContainer: FrameLayout? = null

    /**
     * Searches only inside the supplied content view, returning null for View.NO_ID or when no
     * content has been set.
     */
    fun<T : View> findView(@IdRes id: Int): T? {
        return if (id != View.NO_ID) contentView?.findViewById(id) else null
    }

    fun setContentView(contentView: View) : CustomBottomSheetDialog {
        this.contentView = contentView
        contentContainer?.addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return this
    }

    fun setContentLayout(@LayoutRes contentViewLayoutId: Int) : CustomBottomSheetDialog {
        // Inflation uses the constructor context, so it works before the fragment is attached.
        // contentContainer, which is null until onCreateView, is passed only for layout params and
        // is never attached to.
        val contentView = LayoutInflater.from(dialogContext).inflate(contentViewLayoutId, contentContainer, false)
        setContentView(contentView)
        return this
    }

    fun show2() {
        // Nothing is shown when no top activity is returned.
        val activity = ActivityStack.getTopMvpActivity()
        activity?.apply {
            show(supportFragmentManager, CustomBottomSheetDialog::class.java.simpleName)
        }
    }

    fun setTitle(title: String?) : CustomBottomSheetDialog {
        this.title = title
        titleView?.text = title
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_sheet_shell, container, false)
        titleView = rootView.findViewById(R.id.title)
        titleView?.text = title

        contentContainer = rootView.findViewById(R.id.container)
        if (contentView != null && contentContainer != null) {
            contentContainer!!.addView(contentView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        return rootView
    }
}
