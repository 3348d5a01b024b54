/*
 * Opens the resource detail dialog, built from the activity and the current resource detail, when
 * the info text is tapped; if the detail is still null, the tap does nothing.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.TextView
import com.zenberia.gsxb.model.GSResourceDetail
import app.popup.ResourceDetailDialog

internal class ResourceDetailClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val tvInfo: TextView = targetView as TextView
        val detail: GSResourceDetail? = MediaDetailsActivity.getResourceDetail(activity)
        if (detail != null) {
            ResourceDetailDialog(MediaDetailsActivity.activityOf(activity), detail).show()
        }
    }
}
