package com.zenberia.gsxb.ui.activity

import android.os.Bundle

import app.config2.AppSettings
import app.databinding.SettingsBinding

import com.solratra.common.ui.activity.base.BaseActivity
import com.jallarix.kankan.model.EventShowSubtitleIndex
import com.jallarix.kankan.model.EventSingleLoopRepeatNum
import com.jallarix.kankan.model.EventSubtitleLineVisibleChanged
import com.jallarix.kankan.model.EventSubtitleTextSizeIndex

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Player settings screen. Each row mirrors one AppSettings value, and the EventBus handlers below
 * re-render rows edited in the sub-screens.
 */
class PlayerSetActivity : BaseActivity() {
    lateinit var binding: SettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        val root = binding.root
        setContentWithToolbar(root)
        initToolbar()
        setActionBarTitle("播放器设置")

        // Each refresh runs before its listener is attached, so setting the initial state here
        // never writes back to AppSettings.
        refreshSubtitleTextSize()

        binding.itemTen.setOnClickListener(TextSizeClickListener(binding.itemTen, this))

        refreshSubtitleLineVisible()

        binding.itemThree.setOnClickListener(LineVisibleClickListener(binding.itemThree, this))

        refreshLoopRepeatNum()

        binding.itemFive.setOnClickListener(LoopRepeatDialogListener(binding.itemFive, this))

        refreshShowSubtitle()

        binding.itemFour.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.showSubtitleIndex = isChecked
        }

        refreshOptionSwitchThree()

        binding.itemNine.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.tabScreenPause = isChecked
        }

        refreshOptionSwitchTwo()

        binding.itemSeven.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.subListLineVisibleFollow = isChecked
        }

        refreshOptionSwitchFour()

        binding.itemSix.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.soundKeyDoubleClickNextSub = isChecked
        }

        refreshOptionSwitch()

        binding.itemEight.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.switchUpstagePausePlayback = isChecked
        }

        refreshLoopSwitch()

        binding.itemOne.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.episodeSingleLoop = isChecked
        }

        refreshLineSwitch()

        binding.itemTwo.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.fullscreenAutoHideToolbar = isChecked
        }
    }

    /**
     * The stored index must lie within textSizeOptions, or the lookup throws.
     */
    fun refreshSubtitleTextSize() {
        binding.itemTen.rightTextView.text =
            SubtitleTextSizeSetActivity.textSizeOptions[AppSettings.subtitleTextSizeIndex].text
    }

    /**
     * Shows the chosen line options in stored order. For example, indices [0, 2] show option 0's
     * text, then "→", then option 2's text. An empty config shows empty text.
     */
    fun refreshSubtitleLineVisible() {
        binding.itemThree.rightTextView.text =
            AppSettings.subtitleLineVisibleConfig.joinToString("→") {
                SubtitleLineVisibleSetActivity.lineOptions[it].text
            }
    }

    fun refreshLoopRepeatNum() {
        val num = AppSettings.singleLoopRepeatNum
        // 0 means the line repeats without limit
        binding.itemFive.rightTextView.text = if (num == 0) "无限" else num.toString()
    }

    /**
     * Assigns only on a mismatch, so an unchanged value fires no change listener.
     */
    fun refreshOptionSwitchFour() {
        if (AppSettings.soundKeyDoubleClickNextSub != binding.itemSix.isChecked)
            binding.itemSix.isChecked = AppSettings.soundKeyDoubleClickNextSub
    }

    fun refreshOptionSwitchTwo() {
        if (AppSettings.subListLineVisibleFollow != binding.itemSeven.isChecked)
            binding.itemSeven.isChecked = AppSettings.subListLineVisibleFollow
    }

    fun refreshOptionSwitch() {
        if (AppSettings.switchUpstagePausePlayback != binding.itemEight.isChecked)
            binding.itemEight.isChecked = AppSettings.switchUpstagePausePlayback
    }

    fun refreshLoopSwitch() {
        if (AppSettings.episodeSingleLoop != binding.itemOne.isChecked)
            binding.itemOne.isChecked = AppSettings.episodeSingleLoop
    }

    fun refreshLineSwitch() {
        if (AppSettings.fullscreenAutoHideToolbar != binding.itemTwo.isChecked)
            binding.itemTwo.isChecked = AppSettings.fullscreenAutoHideToolbar
    }

    fun refreshShowSubtitle() {
        if (AppSettings.showSubtitleIndex != binding.itemFour.isChecked) binding.itemFour.isChecked =
            AppSettings.showSubtitleIndex
    }

    fun refreshOptionSwitchThree() {
        if (AppSettings.tabScreenPause != binding.itemNine.isChecked) binding.itemNine.isChecked =
            AppSettings.tabScreenPause
    }

    /**
     * MAIN thread mode is needed because every handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSubtitleTextSizeIndex) {
        refreshSubtitleTextSize()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSubtitleLineVisibleChanged) {
        refreshSubtitleLineVisible()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSingleLoopRepeatNum) {
        refreshLoopRepeatNum()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventShowSubtitleIndex) {
        refreshShowSubtitle()
    }
}
