/*
 * Lets the user choose which subtitle line modes appear, using a multi-select view over four fixed
 * options. onCreate loads the saved positions into the view. It also installs a listener that
 * won't let fewer than two options stay selected: it shows a toast and re-selects the position
 * just unchecked. The selection is saved only in onDestroy.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.widget.Toast
import app.config2.AppSettings
import app.databinding.ActivitySubtitleLineVisibleSetBinding
import app.player.ui.OnCheckChangedListener
import app.player.ui.TextIconItem
import com.solratra.common.ui.activity.base.BaseActivity
import toast.ToastHelper
import java.util.TreeSet

class SubtitleLineVisibleSetActivity : BaseActivity() {
    companion object {
        /**
         * Saved positions are indexes into this list, 0 through 3, so reordering it changes what
         * stored settings mean.
         */
        val options = listOf(
            TextIconItem("双语"),
            TextIconItem("英文"),
            TextIconItem("中文"),
            TextIconItem("隐藏")
        )
    }

    private lateinit var binding: ActivitySubtitleLineVisibleSetBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubtitleLineVisibleSetBinding.inflate(layoutInflater)

        setContentWithToolbar(binding.root)
        initToolbar()
        setActionBarTitle("字幕显示切换选项")
        binding.selectView.setDatas(options)
        binding.selectView.setSelectedPositions(AppSettings.getSubtitleLineVisibleConfig())
        binding.selectView.setSelectChangeListener(object : OnCheckChangedListener {
            override fun onCheckChanged(checkedPosition: Int?, unCheckedPosition: Int?) {
                // If a check (not an uncheck) still leaves fewer than two selected, only the toast
                // shows, because unCheckedPosition is then null.
                if (binding.selectView.getSelectedPositions().size < 2) {
                    ToastHelper.makeText(
                        this@SubtitleLineVisibleSetActivity,
                        "最少保留2个选项",
                        Toast.LENGTH_LONG
                    ).show()
                    // Re-select the option that was just unchecked
                    if (unCheckedPosition != null) {
                        binding.selectView.selectPosition(unCheckedPosition)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // TreeSet sorts the positions and drops duplicates, so a selection of 2 then 0 is saved as
        // {0, 2}.
        AppSettings.setSubtitleLineVisibleConfig(TreeSet<Int>().apply {
            addAll(binding.selectView.getSelectedPositions())
        })
    }
}
