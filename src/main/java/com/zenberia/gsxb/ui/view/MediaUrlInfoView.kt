/*
 * Shows a VideoUrlInfo: setMediaUrlInfo stores it in urlInfo, hides the title and its divider when
 * the title is null or blank, and sets the description with every link type made clickable.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenberia.gsxb.model.VideoUrlInfo
import databinding.MediaUrlInfoBinding

class MediaUrlInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var binding: MediaUrlInfoBinding

    init {
        binding = MediaUrlInfoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var urlInfo: VideoUrlInfo? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setMediaUrlInfo(mediaInfo: VideoUrlInfo) {
        this.urlInfo = mediaInfo
        if (mediaInfo.title.isNullOrBlank()) {
            binding.tvName.visibility = GONE
            binding.divider.visibility = GONE
        } else {
            binding.tvName.visibility = VISIBLE
            binding.divider.visibility = VISIBLE
            binding.tvName.text = mediaInfo.title
        }
        // The mask is set before the text so the links are found when the description is assigned.
        binding.tvDescription.autoLinkMask = Linkify.ALL
        binding.tvDescription.text = mediaInfo.description
    }
}
