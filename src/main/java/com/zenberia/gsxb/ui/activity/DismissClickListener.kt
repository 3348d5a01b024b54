/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package com.zenberia.gsxb.ui.activity

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
