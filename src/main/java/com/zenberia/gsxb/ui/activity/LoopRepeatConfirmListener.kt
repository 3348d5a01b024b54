/*
 * Confirm-button handler for the repeat-count dialog: it parses the typed number, saves it to
 * AppSettings unless it is 1, and always dismisses.
 */
package com.zenberia.gsxb.ui.activity

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

import app.config2.AppSettings
import toast.ToastHelper

class LoopRepeatConfirmListener(
    private val text: EditText?,
    private val activity: PlayerSetActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        text?.text.let {
            if (!it.isNullOrBlank()) {
                try {
                    // Text such as "abc" throws in toInt and is only logged, so the stored count
                    // stays as it was; blank or null text skips parsing.
                    val num = it.toString()!!.trim().toInt()
                    if (num == 1) {
                        ToastHelper.makeText(activity, "重复次数不能为1", Toast.LENGTH_LONG).show()
                    } else AppSettings.setSingleLoopRepeatNum(num)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        di.dismiss()
    }
}
