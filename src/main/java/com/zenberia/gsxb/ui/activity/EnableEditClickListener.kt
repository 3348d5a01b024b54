/*
 * Enters episode selection mode when the edit icon is tapped, setting the mode flag before
 * refreshing the edit controls.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.ImageView

internal class EnableEditClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val ivEdit = targetView as ImageView
        MediaDetailsActivity.setSelectMode(activity, true)
        MediaDetailsActivity.refreshEditMode(activity)
    }
}
