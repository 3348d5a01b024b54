/*
 * Dialog button handler that selects option 1 on the activity and then dismisses the dialog
 * holding the button.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class SelectModeDialogClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        MediaDetailsActivity.selectOption(activity, 1)
        dialog.dismiss()
    }
}
