package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.ImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import offline.words.showMaterialDialog

internal class SortDialogClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val ivOrder: ImageView = targetView as ImageView
        val options: Array<CharSequence> = arrayOf("", "")
        // The checked item is the same stored page index that SortChoiceListener compares against,
        // so the dialog opens showing the current order; the two-option single-choice list hands
        // each pick to that listener.
        val dialog: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(
                activity
            )
            .setTitle("选择排序方式")
            .setSingleChoiceItems(
                options,
                MediaDetailsActivity.getPageIndex(activity),  // 初始选中项
                SortChoiceListener(activity) // 点击监听
            )
        dialog.showMaterialDialog()
    }
}
