/*
 * Shows a vertical list of text-and-icon rows and tracks the selected rows by position in a sorted
 * set. Rows come in through setDatas. The selection comes in through selectSingle or
 * setSelectedPositions, and each of these rebinds every row. A tap on a row goes through
 * toggleSelection, which updates the set, rebinds only the affected rows and reports the change to
 * the listener as a (newly selected, previously selected) pair. selectSingle switches to
 * single-select mode and setSelectedPositions switches back to multi-select, so the mode follows
 * whichever of them ran last.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.ui.TextIconItem
import app.util2.booleanOrFalse
import app.util2.numberOrZero
import com.allen.library.SuperTextView
import com.zenberia.gsxb.R
import java.util.TreeSet

class BaseSelectView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    // 数据
    private var datas: List<TextIconItem>? = null
    
    // 选择相关
    private var singleSelect = false
    private var selectChangeListener: app.player.ui.OnCheckChangedListener? = null
    /**
     * Sorted, so first() is the lowest selected position; in single-select mode toggleSelection
     * treats first() as the current selection.
     */
    private val selectedPositions = TreeSet<Int>()
    private var itemSpacing = 0
    
    init {
        layoutManager = LinearLayoutManager(context)
        adapter = SelectAdapter()
        // Converted from the dimension resource to whole pixels once; bind gives it to every row
        // except the last.
        itemSpacing = resources.getDimension(R.dimen.dp_4).toInt()
    }
    
    // Adapter
    private inner class SelectAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.base_select_view_item, parent, false)
            return ItemViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // getItemCount reports zero while datas is null, so the non-null assertion only runs
            // for positions that exist.
            holder.bind(datas!![position], position)
        }
        
        override fun getItemCount(): Int = datas?.size.numberOrZero()
        override fun getItemViewType(position: Int): Int = 0
    }
    
    // ViewHolder
    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView = itemView.findViewById<SuperTextView>(R.id.tv_text)!!
        private val rootView = itemView
        /**
         * Kept as a field so the click listener reads the position from the latest bind of this
         * recycled holder.
         */
        private var position = 0
        
        fun bind(data: TextIconItem, position: Int) {
            this.position = position
            // 设置文字
            textView.leftTextView.text = data.text
            textView.leftTextView.visibility = VISIBLE
            
            // 设置图标
            data.iconResId?.let {
                // The null branch clears an icon left over from a row this holder showed earlier.
                textView.setLeftIcon(it)
            } ?: textView.setLeftIcon(null)
            
            // 按位置设置样式和边距
            when (position) {
                // Position 0 is matched first, so a one-item list gets the first-row style. With
                // three items: row 0 gets type 3 with spacing, row 1 gets type 2 with spacing, and
                // row 2 gets type 2 with 0.
                0 -> {
                    textView.setDividerLineType(3)
                    textView.o0000OO0 = itemSpacing
                }
                datas?.size.numberOrZero() - 1 -> {
                    textView.setDividerLineType(2)
                    textView.o0000OO0 = 0
                }
                else -> {
                    textView.setDividerLineType(2)
                    textView.o0000OO0 = itemSpacing
                }
            }

            // 设置选中状态
            when (selectedPositions.contains(position).booleanOrFalse) {
                // Set in both branches so a recycled row never keeps the previous row's selected
                // mark.
                true -> textView.setRightIcon(R.mipmap.ic_selected)
                false -> textView.setRightIcon(null)
            }

            // 设置点击事件
            textView.setOnClickListener {
                toggleSelection(this.position)
            }
        }
    }
    
    // 公共方法
    fun setDatas(datas: List<TextIconItem>?) {
        this.datas = datas
        // Rebinds every row; selected positions are left untouched, so they now point at whatever
        // rows the new list holds there.
        adapter?.notifyDataSetChanged()
    }
    
    /**
     * Replaces any selection with this one position without calling the listener.
     */
    fun selectSingle(position: Int) {
        singleSelect = true
        selectedPositions.clear()
        selectedPositions.add(position)
        adapter?.notifyDataSetChanged()
    }
    
    fun setSelectChangeListener(lis: app.player.ui.OnCheckChangedListener) {
        selectChangeListener = lis
    }
    
    private fun toggleSelection(position: Int) {
        when {
            // Single-select with a selection: tapping another row moves it and reports (new, old),
            // while tapping the selected row does nothing, so it can't be unselected. Example:
            // selected 2, tap 5 gives set {5}, rows 2 and 5 rebind, and the listener gets (5, 2).
            singleSelect && selectedPositions.isNotEmpty() -> {
                selectedPositions.first().let { old ->
                    if (old != position) {
                        selectedPositions.clear()
                        selectedPositions.add(position)
                        adapter?.notifyItemChanged(old)
                        adapter?.notifyItemChanged(position)
                        selectChangeListener?.onCheckChanged(position, old)
                    }
                }
            }

            // In multi-select, a tap on a selected row removes it and reports (null, position).
            !singleSelect && selectedPositions.contains(position) -> {
                selectedPositions.remove(position)
                adapter?.notifyItemChanged(position)
                selectChangeListener?.onCheckChanged(null, position)
            }

            else -> {
                // Reached for an unselected row in multi-select, or in single-select when nothing
                // is selected yet; the row is added and reported as (position, null).
                selectedPositions.add(position)
                adapter?.notifyItemChanged(position)
                selectChangeListener?.onCheckChanged(position, null)
            }
        }
    }
    
    fun setSelectedPositions(selectPositions: Set<Int>) {
        // Clears single-select mode and replaces the selection without calling the listener.
        singleSelect = false
        selectedPositions.clear()
        selectedPositions.addAll(selectPositions)
        adapter?.notifyDataSetChanged()
    }
    
    fun selectPosition(position: Int) {
        // Adds without clearing others, whatever the mode, and calls the listener only when the
        // position is new.
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position)
            adapter?.notifyItemChanged(position)
            selectChangeListener?.onCheckChanged(position, null)
        }
    }
    
    fun getSelectedPositions(): Set<Int> {
        // Returns the internal set itself, so it reflects later selection changes.
        return selectedPositions
    }
    
    fun getSingleSelectPosition(): Int {
        return selectedPositions.first().numberOrZero()
    }
}
