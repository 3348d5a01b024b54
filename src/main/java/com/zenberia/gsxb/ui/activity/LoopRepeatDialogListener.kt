/*
 * Click listener for the repeat-count row that shows a dialog with a number field; the confirm
 * button hands that field to LoopRepeatConfirmListener, which saves it.
 */
package com.zenberia.gsxb.ui.activity

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import com.allen.library.SuperTextView
import com.zenberia.gsxb.R

import app.config2.AppSettings
import offline.words.showFrameworkBuilderDialog

class LoopRepeatDialogListener(
    private val view: View,
    private val activity: PlayerSetActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        view as SuperTextView
        val view2 =
            LayoutInflater.from(activity).inflate(R.layout.dialog_single_loop_repeat_num, null)
        val editText = view2.findViewById<EditText>(R.id.etNum)!!
        // The field starts with the stored count, so confirming without edits saves the same value
        // again (e.g. 3 stays 3).
        editText.setText("${AppSettings.getSingleLoopRepeatNum()}")

        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // each button dismisses it.
        val builder = AlertDialog.Builder(activity).setTitle("单句复读重复次数").setView(view2)
            .setCancelable(false).setPositiveButton("完成", LoopRepeatConfirmListener(editText, activity))
            .setNegativeButton("取消", DismissClickListener)
        builder.showFrameworkBuilderDialog()
    }
}
