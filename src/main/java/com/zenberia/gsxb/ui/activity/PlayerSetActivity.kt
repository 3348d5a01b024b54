/*
 * Player settings screen whose every row is backed by AppSettings. onCreate inflates the layout.
 * For each row it first copies the stored value into the view and only then attaches the listener.
 * Switch rows save each toggle straight to AppSettings. The text size, line visibility and
 * repeat-count rows hand off to listener classes that open another activity or a dialog. Four
 * EventBus handlers re-render their rows on the main thread when those settings change, while the
 * other switches are read only in onCreate.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle

import app.config2.AppSettings
import app.databinding.ActivityPlayerSetBinding

import com.solratra.common.ui.activity.base.BaseActivity
import com.jallarix.kankan.model.EventShowSubtitleIndex
import com.jallarix.kankan.model.EventSingleLoopRepeatNum
import com.jallarix.kankan.model.EventSubtitleLineVisibleChanged
import com.jallarix.kankan.model.EventSubtitleTextSizeIndex

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerSetActivity : BaseActivity() {
    /**
     * Set in onCreate, and every refresh method reads it, so none of them may run before onCreate.
     */
    lateinit var binding: ActivityPlayerSetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerSetBinding.inflate(layoutInflater)
        val root = binding.root
        setContentWithToolbar(root)
        initToolbar()
        setActionBarTitle("播放器设置")

        // Each refresh call comes before its listener is registered; swapping the order could let
        // the initial value set on a switch reach the listener that saves to AppSettings.
        refreshSubtitleTextSize()

        binding.itemTen.setOnClickListener(TextSizeClickListener(binding.itemTen, this))

        refreshSubtitleLineVisible()

        binding.itemThree.setOnClickListener(LineVisibleClickListener(binding.itemThree, this))

        refreshLoopRepeatNum()

        binding.itemFive.setOnClickListener(LoopRepeatDialogListener(binding.itemFive, this))

        refreshShowSubtitle()

        binding.itemFour.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setShowSubtitleIndex(isChecked)
        }

        refreshOptionSwitchThree()

        binding.itemNine.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setTabScreenPause(isChecked)
        }

        refreshOptionSwitchTwo()

        binding.itemSeven.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setSubListLineVisibleFollow(isChecked)
        }

        refreshOptionSwitchFour()

        binding.itemSix.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setSoundKeyDoubleClickNextSub(isChecked)
        }

        refreshOptionSwitch()

        binding.itemEight.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setSwitchUpstagePausePlayback(isChecked)
        }

        refreshLoopSwitch()

        binding.itemOne.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setEpisodeSingleLoop(isChecked)
        }

        refreshLineSwitch()

        binding.itemTwo.setSwitchCheckedChangeListener { _, isChecked ->
            AppSettings.setFullscreenAutoHideToolbar(isChecked)
        }
    }

    /**
     * The stored index selects an entry of SubtitleTextSizeSetActivity.sizeOptions, so an index
     * outside that list throws here.
     */
    fun refreshSubtitleTextSize() {
        binding.itemTen.rightTextView.text =
            SubtitleTextSizeSetActivity.sizeOptions[AppSettings.getSubtitleTextSizeIndex()].text
    }

    /**
     * The config is an ordered list of indices into SubtitleLineVisibleSetActivity.options; e.g.
     * [2, 0] shows options[2].text→options[0].text.
     */
    fun refreshSubtitleLineVisible() {
        binding.itemThree.rightTextView.text =
            AppSettings.getSubtitleLineVisibleConfig().joinToString("→") {
                SubtitleLineVisibleSetActivity.options[it].text
            }
    }

    /**
     * E.g. a stored 5 shows "5"; this text is rebuilt only on create and on
     * EventSingleLoopRepeatNum.
     */
    fun refreshLoopRepeatNum() {
        val num = AppSettings.getSingleLoopRepeatNum()
        // 0 means the line repeats without limit
        binding.itemFive.rightTextView.text = if (num == 0) "无限" else num.toString()
    }

    /**
     * The switch is assigned only when it differs from the stored value, which skips redundant
     * writes to the view; the other switch refresh methods follow the same pattern.
     */
    fun refreshOptionSwitchFour() {
        if (AppSettings.isSoundKeyDoubleClickNextSub() != binding.itemSix.switchIsChecked)
            binding.itemSix.switchIsChecked = AppSettings.isSoundKeyDoubleClickNextSub()
    }

    fun refreshOptionSwitchTwo() {
        if (AppSettings.isSubListLineVisibleFollow() != binding.itemSeven.switchIsChecked)
            binding.itemSeven.switchIsChecked = AppSettings.isSubListLineVisibleFollow()
    }

    fun refreshOptionSwitch() {
        if (AppSettings.isSwitchUpstagePausePlayback() != binding.itemEight.switchIsChecked)
            binding.itemEight.switchIsChecked = AppSettings.isSwitchUpstagePausePlayback()
    }

    fun refreshLoopSwitch() {
        if (AppSettings.isEpisodeSingleLoop() != binding.itemOne.switchIsChecked)
            binding.itemOne.switchIsChecked = AppSettings.isEpisodeSingleLoop()
    }

    fun refreshLineSwitch() {
        if (AppSettings.isFullscreenAutoHideToolbar() != binding.itemTwo.switchIsChecked)
            binding.itemTwo.switchIsChecked = AppSettings.isFullscreenAutoHideToolbar()
    }

    fun refreshShowSubtitle() {
        if (AppSettings.isShowSubtitleIndex() != binding.itemFour.switchIsChecked) binding.itemFour.switchIsChecked =
            AppSettings.isShowSubtitleIndex()
    }

    fun refreshOptionSwitchThree() {
        if (AppSettings.isTabScreenPause() != binding.itemNine.switchIsChecked) binding.itemNine.switchIsChecked =
            AppSettings.isTabScreenPause()
    }

    /**
     * Only these four settings are re-rendered on events; the other switch rows are not resynced
     * from AppSettings after onCreate.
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
