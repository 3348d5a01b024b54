/*
 * Generic list screen that keeps the full data in listDatas and the shown, search-filtered copy in
 * displayedDatas, which ListAdapter reads for counts, types and binding. Subclasses supply the
 * view setup, item types, view holders, filtering and empty hint. While no search key is set,
 * addItem and removeItem patch both lists and notify single positions. With a search key, addItem
 * instead rebuilds through refreshList, as setListDatas and setSearchKey always do. DataObserver
 * listens to the adapter and refreshes the empty view after every change, insert or remove
 * notification.
 */
package com.jallarix.common.ui.activity.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseListBinding
import app.util2.numberOrZero
import com.solratra.common.ui.activity.base.BaseActivity
import decoration.ItemDecorationHolder
import org.jetbrains.anko.childrenSequence

/**
 * 通用的列表页面。
 */
abstract class BaseListActivity : BaseActivity() {

    /**
     * 原始数据列表，不带搜索过滤，展示的时候是带搜索过滤的
     */
    var listDatas : MutableList<Any>? = null
        /**
         * Replaced only by setListDatas, or created by addItem when it is still null.
         */
        private set

    /**
     * Null or blank means no filtering, so every item in listDatas is shown.
     */
    private var searchKey : String? = null

    val displayedDatas = ArrayList<Any>()
    val adapter = ListAdapter()

    lateinit var binding : BaseListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = BaseListBinding.inflate(layoutInflater)
        setContentWithToolbar(binding.root)

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.addItemDecoration(ItemDecorationHolder.DEFAULT)

        // initViews runs after the layout manager and decoration are set but before the adapter is
        // attached.
        initViews()

        binding.list.adapter = adapter
        // Called directly because the observer is registered only on the next line and could not
        // react to the initial state.
        updateEmptyView()
        adapter.registerAdapterDataObserver(dataObserver)
    }

    override fun onDestroy() {
        adapter.unregisterAdapterDataObserver(dataObserver)
        super.onDestroy()
    }

    abstract fun initViews()

    /**
     * 添加一项到数据列表
     *
     * @param position 大于原始数据列表的长度时添加到末尾
     */
    open fun addItem(data: Any, position: Int) {
        if(listDatas == null) {
            listDatas = ArrayList()
        }

        // Positions past the end are clamped to append: with 3 items, position 10 becomes 3.
        // Negative positions are not clamped, and ArrayList.add throws for them.
        var repostion = position
        if(repostion > listDatas?.size.numberOrZero()) {
            repostion = listDatas?.size.numberOrZero()
        }
        listDatas?.add(repostion, data)


        val searchKeys = searchKey?.trim()
        if(searchKeys.isNullOrBlank()) {
            // With no search key, displayedDatas mirrors listDatas, so the same index is valid in
            // both lists.
            displayedDatas.add(repostion, data)
            adapter.notifyItemInserted(repostion)
            // Items after the insert point are rebound because bind receives the position.
            // Inserting at 1 into 4 shown items leaves 5, so 3 items are rebound from index 2.
            adapter.notifyItemRangeChanged(repostion + 1, displayedDatas.size - repostion - 1)
        } else {
            refreshList()
        }
    }

    /**
     * 从数据列表中删除一项
     */
    open fun removeItem(data: Any) {
        // Removes only the first equal item from each list. When a search hides the item, indexOf
        // returns -1 and the adapter is not notified.
        listDatas?.remove(data)

        displayedDatas.indexOf(data).also {
            if(it >= 0) {
                displayedDatas.removeAt(it)
                adapter.notifyItemRemoved(it)
            }
        }
    }

    /**
     * 获取列表项的数量
     */
    open fun getItemCount2() = displayedDatas.size

    /**
     * 获取项的类型，用于列表项视图的显示
     *
     * @param position 项的索引
     */
    abstract fun getItemViewType2(position: Int) : Int

    /**
     * 创建列表项视图的Holder
     */
    abstract fun createViewHolder(parent: ViewGroup, viewType: Int) : ItemViewHolder

    /**
     * 根据搜索关键字过滤数据
     *
     * @param allDatas 所有的数据
     * @param searchKey 搜索关键字
     * @return 返回过滤后的数据，不能为null
     */
    abstract fun filterDatas(allDatas: List<Any>, searchKey: String) : List<Any>

    /**
     * 更新要展示的数据，并筛选出符合条件的类型展示
     */
    fun refreshList() {
        val searchKeys = searchKey?.trim()
        val canNotSearch = searchKeys.isNullOrBlank()

        displayedDatas.clear()
        // A null or empty source leaves the display empty without calling filterDatas.
        if(listDatas != null && listDatas!!.isNotEmpty()) {
            val datas = if(canNotSearch) {
                listDatas ?: emptyList<Any>()
            } else {
                // The key is passed untrimmed, even though the blank check above used the trimmed
                // value.
                filterDatas(listDatas!!, searchKey!!)
            }
            displayedDatas.addAll(datas)
        }

        // This triggers DataObserver.onChanged, which is how the empty view follows every refresh.
        adapter.notifyDataSetChanged()
    }

    fun setListDatas(datas: MutableList<Any>?) {
        this.listDatas = datas
        refreshList()
    }

    fun setSearchKey(searchKey: String?) {
        this.searchKey = searchKey
        refreshList()
    }

    private val dataObserver = DataObserver()

    private inner class DataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            updateEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateEmptyView()
        }
    }

    /**
     * 更新空视图显示
     */
    open fun updateEmptyView() {
        // This goes through the overridable getItemCount2 rather than the adapter count.
        if(getItemCount2() < 1) {
            // 没有项时显示
            val canNotSearch = searchKey.isNullOrBlank()

            // An empty result under an active search shows a fixed "nothing found" text instead of
            // the subclass hint.
            val hintStr = if(canNotSearch) {
                getEmptyHint()
            } else {
                "没有搜索到相关数据"
            }

            binding.emptyView.text = hintStr
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    /**
     * 获取空视图显示文本
     */
    abstract fun getEmptyHint() : String

    /**
     * 列表项视图的Holder
     */
    abstract inner class ItemViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * 绑定数据显示到视图
         *
         * @param data 要绑定到视图显示的数据
         * @param position 当前要绑定项的索引
         */
        abstract fun bind(data: Any, position: Int)
    }

    inner class ListAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun getItemCount() = displayedDatas.size.numberOrZero()

        /**
         * Positions here index displayedDatas, not listDatas.
         */
        override fun getItemViewType(position: Int) = getItemViewType2(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
                = this@BaseListActivity.createViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: BaseListActivity.ItemViewHolder, position: Int) {
            holder.bind(displayedDatas[position], position)
        }

        override fun onViewAttachedToWindow(holder: ItemViewHolder) {
            super.onViewAttachedToWindow(holder)
            // 重置子视图中EditText的启用状态
            holder.itemView.childrenSequence().filterIsInstance<EditText>().forEach {
                // Switching off then on applies only to EditText views that are direct children of
                // the item view.
                it.isEnabled = false
                it.isEnabled = true
            }
        }

    }
}
