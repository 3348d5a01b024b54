/*
 * Builds a panel with an optional title, an optional message and a vertical stack of buttons, set
 * up through chained calls that each return the view. Every button runs its own Runnable and then
 * reports its text to the one shared ButtonClickListener, which is read at click time, so it may
 * be set before or after buttons are added. createDialog wraps the panel in a dialog and installs
 * its own listener, replacing any set earlier.
 */
package com.jallarix.common.ui.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.binding.DialogVerticalBottonsBinding
import app.util.dpToPx
import com.allen.library.SuperTextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jallarix.common.R
import offline.words.showMaterialDialog

class VerticalChoiceButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding: DialogVerticalBottonsBinding =
        DialogVerticalBottonsBinding.inflate(LayoutInflater.from(context), this, true)

    private var clickListener: ButtonClickListener? = null

    /**
     * Inflated with no parent, so the size comes from the params passed to addView: full width and
     * 45 dp high. The button's Runnable runs before the shared listener, so under createDialog the
     * action finishes before the dialog is dismissed.
     */
    fun addButton(text: String, @ColorRes textColorResId: Int, listener: Runnable): VerticalChoiceButtonView {
        val superTextView = LayoutInflater.from(context).inflate(
            R.layout.vertical_choice_button, null
        ) as SuperTextView
        superTextView.let {
            it.setCenterString(text)
            val color = ResourcesCompat.getColor(resources, textColorResId, null)
            it.setCenterTextColor(color)
            it.setOnClickListener {
                listener.run()
                this.clickListener?.onButtonClick(text)
            }
        }

        binding.lyButtons.addView(superTextView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(45f)))
        return this
    }

    fun setButtonListener(buttonListener: ButtonClickListener?): VerticalChoiceButtonView {
        this.clickListener = buttonListener
        return this
    }

    fun setMessage(msg: CharSequence): VerticalChoiceButtonView {
        binding.tvMessage1.text = msg

        // An empty text is hidden with GONE so it takes no space in the layout; setTitle keeps the
        // same rule.
        binding.tvMessage1.visibility = if (msg.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        return this
    }

    fun setTitle(msg: CharSequence): VerticalChoiceButtonView {
        binding.tvTitle.text = msg

        binding.tvTitle.visibility = if (msg.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        return this
    }

    // Shows this view in a dialog that is dismissed as soon as any button is tapped.
    fun createDialog(): Dialog {
        // Declared before it is assigned because the dismiss listener must refer to the dialog
        // built by the same expression; the listener reads it only on click, after the assignment.
        var dialog: Dialog? = null

        dialog = MaterialAlertDialogBuilder(context).setView(setButtonListener(object :
            ButtonClickListener {
            override fun onButtonClick(buttonText: String) {
                dialog?.dismiss()
            }
        })).showMaterialDialog()
        return dialog
    }

    interface ButtonClickListener {
        fun onButtonClick(buttonText: String)
    }
}
