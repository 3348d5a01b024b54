/*
 * Leaves selection mode when the cancel text is tapped, setting the mode flag to false before
 * refreshing the edit controls and selection display; this listener itself does not clear the
 * selected ids.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.TextView

internal class DeselectAllClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val tvCancel: TextView = targetView as TextView
        MediaDetailsActivity.setSelectMode(activity, false)
        MediaDetailsActivity.refreshEditMode(activity)
        MediaDetailsActivity.refreshSelection(activity)
    }
}
