/*
 * Shows a row of six level labels and a bubble tip, and a tap on a label makes that label the
 * selected level. setData stores the level list and resets the selection to 1. setLevel is reached
 * from setData or from a label tap: it records the level, recolours the tip, fires onCallback,
 * fills the tip from the matching MediaLevelDto and restyles all six labels. Tapping the tip opens
 * a dialog with the selected level's description, looked up again by id in the stored list.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.HomePageLevelBinding
import app.util.dpToPx
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.MediaLevelDto
import offline.words.showMaterialDialog
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class HomePageLevelView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    /**
     * Inflates and attaches the layout when the view is built, so the binding's views exist before
     * init runs.
     */
    private val binding = HomePageLevelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the six labels in level order, so index i maps to level i + 1; setLevel relies on this
     * order.
     */
    private val levelViews = ArrayList<TextView>()
    var onCallback: ((Int) -> Unit)? = null
    /**
     * Level last passed to setLevel and read by the tip's click handler; it starts at 1 to match
     * setData.
     */
    private var selectedLevel = 1
    private var levelList: List<MediaLevelDto>? = null
    // sample description text, not read anywhere in this view
    private val placeholderText = "语言发展预备期，喜爱模仿，能用少量词汇表达一定的意思语言发展预备期，喜爱模仿，能用少量词汇表达一定的意思"

    init {
        levelViews.add(binding.tvLevel1)
        levelViews.add(binding.tvLevel2)
        levelViews.add(binding.tvLevel3)
        levelViews.add(binding.tvLevel4)
        levelViews.add(binding.tvLevel5)
        levelViews.add(binding.tvLevel6)
        levelViews.forEachIndexed { index, it ->
            it.onClick {
                // Index 0 is level 1, so tapping the third label selects level 3.
                setLevel(index + 1)
            }
        }
        binding.btvLevelTip.onClick {
            // Matches on MediaLevelDto.id, so ids are expected to be the level numbers 1 to 6;
            // with no list or no match the dialog gets a null message.
            val mediaLevel = levelList?.find { it.id == selectedLevel }
            MaterialAlertDialogBuilder(context)
                .setMessage(mediaLevel?.description)
                .setNegativeButton("知道了") { dialog, _ ->
                    dialog.dismiss()
                }.showMaterialDialog()
        }
    }

    /**
     * Returns the highlighted icon for levels 1 to 6. setLevel passes 0 for unselected labels,
     * which falls to the else branch and yields the plain icon.
     */
    private fun getLevelIconRes(level: Int): Int {
        return when (level) {
            1 -> R.drawable.ic_1_l
            2 -> R.drawable.ic_2_l
            3 -> R.drawable.ic_3_l
            4 -> R.drawable.ic_4_l
            5 -> R.drawable.ic_5_l
            6 -> R.drawable.ic_6_l
            else -> R.drawable.ic_1
        }
    }

    /**
     * Fill colour of the tip bubble for each level; any level outside 1 to 6 reuses the level 1
     * colour.
     */
    private fun getLevelColor(level: Int): Int {
        return when (level) {
            1 -> 0xffffa04a.toInt()
            2 -> 0xff55ca5e.toInt()
            3 -> 0xff59a1ff.toInt()
            4 -> 0xff9557fc.toInt()
            5 -> 0xfffd6d98.toInt()
            6 -> 0xff615f60.toInt()
            else -> 0xffffa04a.toInt()
        }
    }

    /**
     * Hides the tip when called with no argument; a later setLevel call sets visibility again from
     * the description and overrides this.
     */
    fun setTipVisible(visible: Boolean = false) {
        binding.btvLevelTip.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setData(list: List<MediaLevelDto>?) {
        levelList = list
        // Resetting to level 1 means every new list fires onCallback with 1.
        setLevel(1)
    }

    fun setLevel(level: Int) {
        selectedLevel = level
        binding.btvLevelTip.setFillColor(getLevelColor(level))
        val mediaLevel = levelList?.find { it.id == level }
        // The callback fires before the tip and labels are restyled, and it fires even when no
        // matching entry exists.
        onCallback?.invoke(level)
        // Shows the tip only for a non-blank description; a missing list, an unmatched id or blank
        // text hides it.
        if (mediaLevel != null && !mediaLevel.description.isNullOrBlank()) {
            binding.btvLevelTip.text = mediaLevel.description
            // member of the shrunk bubble view library, called after each text change
            binding.btvLevelTip.requestUpdateBubble()
            binding.btvLevelTip.visibility = View.VISIBLE
        } else {
            binding.btvLevelTip.visibility = View.GONE
        }
        (1..6).forEach {
            val tv = levelViews[it - 1]
            val icon = ContextCompat.getDrawable(
                context, getLevelIconRes(
                    if (it == level) {
                        it
                    } else {
                        0
                    }
                )
            )
            val color = ContextCompat.getColor(
                context, if (it == level) {
                    R.color.text_yellow
                } else {
                    R.color.text_gray
                }
            )
            val size = dpToPx(20f)
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized
            // here to a 20 dp square; without bounds it would not show.
            icon?.setBounds(0, 0, size, size)
            tv.setCompoundDrawables(null, icon, null, null)
            tv.textColor = color
        }
    }
}
