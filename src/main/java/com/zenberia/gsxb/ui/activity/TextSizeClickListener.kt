/*
 * Click listener for the subtitle text size row that opens SubtitleTextSizeSetActivity from the
 * given PlayerSetActivity.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View

import com.allen.library.SuperTextView

class TextSizeClickListener(
    private val view: View,
    private val activity: PlayerSetActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        view as SuperTextView
        activity.launchActivity(SubtitleTextSizeSetActivity::class.java)
    }
}
