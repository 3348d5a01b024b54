/*
 * Shows subtitle frames in a full-screen dialog list where the user picks a contiguous range by
 * tapping a start row and an end row. Taps edit selectedRange, which never holds more than two
 * distinct frame indices, kept in tap order. updateUi then rebuilds the summary text, the finish
 * button and the toolbar clear item, and rebinds every row, and each row reads the same list
 * through isInSelectRange. The finish button sends the lower index's start time and the higher
 * index's end time to the SelectionListener, then dismisses the dialog.
 */
package melrelia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.SubtitleItemBinding
import app.databinding.WordDialogBinding
import app.player.ui.bindSubtitleFrame
import app.util.ColorUtils
import app.util.TimeUtils
import app.util2.numberOrZero
import com.jallarix.common.model.SubTitleFrame
import org.jetbrains.anko.sdk27.coroutines.onClick
import dialog.ToolbarDialogFragment
import org.jetbrains.anko.CustomViewPropertiesKt
import kotlin.math.max
import kotlin.math.min

class SubtitleSelectFragment(
    val frames: List<SubTitleFrame>,
    private val currentIndex: Int,
    val listener: SelectionListener
) : ToolbarDialogFragment() {

    /**
     * The toolbar's clearHistory item, reused here to clear the selection. It stays null until
     * onViewCreated inflates the menu and is shown only while something is selected.
     */
    private var finishItem: MenuItem? = null

    private val binding by lazy { WordDialogBinding.inflate(layoutInflater) }

    private val adapter = FrameAdapter()

    /**
     * Holds indices into frames in tap order, so the first entry may be the larger one, and every
     * reader orders them with min and max.
     */
    private val selectedRange = ArrayList<Int>(2)

    /**
     * A lone tapped index counts as selected by itself. With two indices, every position between
     * them inclusive is selected, so [7, 3] covers 3 through 7.
     */
    private fun isInSelectRange(position: Int): Boolean {
        if (selectedRange.contains(position)) {
            return true
        }
        if (selectedRange.size < 2) {
            return false
        }
        val min = min(selectedRange[0], selectedRange[1])
        val max = max(selectedRange[0], selectedRange[1])
        if (min > position || position > max) {
            return false
        }
        return true
    }

    /**
     * Fewer than two indices leaves the finish button disabled and tinted cl_text_level4. With
     * two, for example indices 3 and 7, the summary reads five subtitles and spans from frame 3's
     * start to frame 7's end.
     */
    private fun updateUi() {
        var targetView: TextView
        var colorId: Int
        if (selectedRange.size < 2) {
            binding.tvDesUnselect.visibility = View.VISIBLE
            binding.tvDesSelect1.visibility = View.INVISIBLE
            binding.tvDesSelect2.visibility = View.INVISIBLE
            binding.tvFinished.isEnabled = false
            targetView = binding.tvFinished
            colorId = R.color.cl_text_level4
        } else {
            binding.tvDesUnselect.visibility = View.INVISIBLE
            binding.tvDesSelect1.visibility = View.VISIBLE
            binding.tvDesSelect2.visibility = View.VISIBLE
            val min = min(selectedRange[0], selectedRange[1])
            val max = max(selectedRange[0], selectedRange[1])
            binding.tvDesSelect1.text = "已选择${max - min + 1}句字幕"
            binding.tvDesSelect2.text = TimeUtils.formatHms(frames[min].startTime.toLong()) + " - " +
                    TimeUtils.formatHms(frames[max].endTime.toLong())
            binding.tvFinished.isEnabled = true
            targetView = binding.tvFinished
            colorId = R.color.cl_base
        }
        targetView.backgroundTintList = ColorUtils.getColorStateList2(
            requireContext(), colorId
        )
        finishItem?.isVisible = selectedRange.isNotEmpty()
        // Every row is rebound because changing either end can flip the highlight of any row
        // between them.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreenStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addContent(binding.root)

        setToolbarTitle("选择字幕范围")
        setNavigationIcon(R.drawable.toolbar_close_ic)

        binding.frameList.adapter = adapter

        // Acts only once both ends are set, and min and max order them whichever was tapped first.
        binding.tvFinished.onClick {
            if (selectedRange.size > 1) {
                val min = min(selectedRange[0], selectedRange[1])
                val max = max(selectedRange[0], selectedRange[1])
                listener.onSelectRange(frames[min].startTime, frames[max].endTime)
                dismissNow()
            }
        }

        // Index 0 is already at the top, so only a later index needs a scroll.
        if (currentIndex > 0) {
            binding.frameList.scrollToPosition(currentIndex)
        }

        toolbar.inflateMenu(R.menu.menu_play_list)
        // The clearHistory entry from the shared play-list menu serves as the clear-selection
        // action handled in onMenuItemClick.
        finishItem = toolbar.menu.findItem(R.id.clearHistory)
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }

        // Runs once so the summary, button and clear item match the empty selection before any
        // tap.
        updateUi()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Every menu click is reported as consumed, but only clearHistory changes state.
        if (item.itemId == R.id.clearHistory) {
            selectedRange.clear()
            updateUi()
        }
        return true
    }

    inner class FrameAdapter :
        RecyclerView.Adapter<FrameViewHolder>() {
        override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
            val bean = frames[position]
            holder.bind2(bean, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.subtitle_item, parent, false)
            return FrameViewHolder(view)
        }

        override fun getItemCount(): Int = frames.size.numberOrZero()

        override fun getItemViewType(position: Int): Int = 0

    }

    inner class FrameViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val binding: SubtitleItemBinding = SubtitleItemBinding.bind(rootView)

        /**
         * Records the last bound position; the click handler captures the position parameter
         * directly rather than reading this field.
         */
        var boundPosition: Int = 0

        fun bind2(data: SubTitleFrame, position: Int) {
            this.boundPosition = position
            // The shared subtitle binder fills the row, and then this list hides the playing icon
            // and sets the index colour itself.
            binding.lySubtitleItem.bindSubtitleFrame(data, position)
            binding.lySubtitleItem.ivPlaying.visibility = View.GONE
            CustomViewPropertiesKt.setTextColorResource(binding.lySubtitleItem.indexText, R.color.cl_text_level2)
            if (isInSelectRange(position)) {
                binding.ivChecked.visibility = View.VISIBLE
                binding.root.setBackgroundResource(R.color.bg_sentence_select)
            } else {
                binding.ivChecked.visibility = View.GONE
                binding.root.setBackgroundResource(R.color.bg_sentence)
            }
            // 点击起点则清空选择；否则把点击的位置作为终点
            binding.root.onClick {
                if (selectedRange.isNotEmpty()) {
                    if (selectedRange[0] == position) {
                        selectedRange.clear()
                        updateUi()
                    } else {
                        // With both ends set, tapping a new row replaces only the end, and tapping
                        // the current end changes nothing. For example, [2, 5] followed by a tap
                        // on 8 gives [2, 8], because the loop trims the list back to its start
                        // first.
                        if (selectedRange.size > 1) {
                            if (selectedRange[1] != position) {
                                while (selectedRange.size > 1) {
                                    selectedRange.removeLast()
                                }
                                selectedRange.add(position)
                                updateUi()
                            }
                        } else {
                            // With only a start, the tap becomes the end in either direction, so
                            // [6] followed by a tap on 2 gives [6, 2], covering 2 to 6.
                            selectedRange.add(position)
                            updateUi()
                        }
                    }
                } else {
                    // The first tap on an empty selection sets the start.
                    selectedRange.add(position)
                    updateUi()
                }
            }
        }
    }
}
