/*
 * Lets the user choose one of four subtitle text sizes. onCreate selects the stored index in a
 * single-select view, and onDestroy saves whichever position is selected at that point.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import app.config2.AppSettings
import app.databinding.ActivitySubtitleTextSizeSetBinding
import app.player.ui.TextIconItem
import com.solratra.common.ui.activity.base.BaseActivity

class SubtitleTextSizeSetActivity : BaseActivity() {
    companion object {
        /**
         * The stored index is a position in this list: 0 for the first label, up to 3 for the
         * last.
         */
        val sizeOptions = listOf(
            TextIconItem("小"),
            TextIconItem("适中"),
            TextIconItem("大"),
            TextIconItem("最大")
        )
    }

    private lateinit var binding: ActivitySubtitleTextSizeSetBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubtitleTextSizeSetBinding.inflate(layoutInflater)

        setContentWithToolbar(binding.root)
        initToolbar()
        setActionBarTitle("字幕字体")
        binding.selectView.setDatas(sizeOptions)
        binding.selectView.selectSingle(AppSettings.getSubtitleTextSizeIndex())
    }

    override fun onDestroy() {
        super.onDestroy()
        AppSettings.setSubtitleTextSizeIndex(binding.selectView.getSingleSelectPosition())
    }
}
