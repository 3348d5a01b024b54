/*
 * Confirms a purchase from a dialog button by calling purchase(2) on the media details activity,
 * then dismisses the dialog.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 对话框按钮点击事件
 */
class PurchaseConfirmClickListener(
    val anchorView: View,
    val activity: MediaDetailsActivity,
    val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.purchase(2)
        dialog.dismiss()
    }

}
