/*
 * Wraps a SwipeRecyclerView inside a pull-to-refresh frame and adds a load-more footer, keeping
 * the list items in datas for the inner PageAdapter. A pull runs RefreshHandler, which resets
 * pageIndex to 0 and finishes the refresh at once. A load-more sets pageIndex to the current item
 * count. binding is assigned in the init block, which runs after the adapter and datas
 * initializers because they are declared above it. init() then wires the header, layout manager,
 * decorations and footer. The list shows nothing until setPageGenerater attaches the adapter.
 */
package com.jallarix.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallarix.common.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.binding.PageRecyclerViewBinding
import decoration.ItemDecorationHolder
import app.util.dpToPx
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrUIHandler
import `in`.srain.cube.views.ptr.header.StoreHouseHeader
import loadmore.LoadMoreView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.util.AppLogger
import com.zenberia.gsxb.ui.view.PagedDataSource
import refresh.RefreshHandler as PtrHandler
import refresh.ScrollAwareHandler

open class PageRecyclerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun getPtrFrameLayout(): PtrFrameLayout {
        return binding.prPull
    }

    fun getRecyclerView(): SwipeRecyclerView {
        return binding.rvPageList
    }

    fun getAdapter(): PageAdapter {
        return adapter
    }

    fun getDatas(): List<Any?> {
        return datas
    }

    /**
     * Handles the pull gesture for the view it is given and decides when a pull may start.
     */
    class RefreshHandler(private val recyclerView: PageRecyclerView) : PtrHandler {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            AppLogger.logDebug("PageRecyclerView onRefreshBegin")
            // The background result is added only while pageIndex is still 0 and datas is still
            // empty, so a load-more or other fill in the meantime makes it drop the result.
            recyclerView.pageIndex = 0
            if (recyclerView.datas.isEmpty()) {
                doAsync {
                    // setPageGenerater keeps no generator, so no page is loaded here
                    val data: List<Any?>? = null
                    uiThread {
                        data?.let {
                            if (it.isNotEmpty() && recyclerView.pageIndex == 0 && recyclerView.datas.isEmpty()) {
                                recyclerView.datas.addAll(it)
                                recyclerView.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
            // No page is loaded, so the refresh ends here and the next pull can start one.
            frame?.refreshComplete()
        }

        /**
         * The decision comes from ScrollAwareHandler alone; the result is only logged here.
         */
        override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
            val ret = ScrollAwareHandler.isRefreshAllowed(frame, content, header)
            AppLogger.logDebug("PageRecyclerView checkCanDoRefresh  " + ret)
            return ret
        }
    }

    /**
     * The header text is picked by a substring match on the package name, falling back to
     * "refresh"; the 15dp top padding is converted to pixels for the current display.
     */
    fun createHeader(): View {
        val header = StoreHouseHeader(context)
        header.setPadding(0, dpToPx(context, 15F), 0, 0)
        header.initWithString(
            if (context.packageName.contains("tinglee")) {
                "tinglee"
            } else if (context.packageName.contains("pollykann")) {
                "pollykann"
            } else {
                "refresh"
            }
        )
        header.setTextColor(context.getColor(R.color.pull_refresh_head_text_color))
        return header
    }

    private val placeholder = object {}

    /**
     * The adapter is attached only here, so until this call the list has no adapter and shows no
     * items.
     */
    fun setPageGenerater(generater: PagedDataSource) {
        binding.rvPageList.adapter = adapter
    }

    /**
     * Item count and binding read datas directly, so any change to datas must be followed by a
     * notify call, as in the refresh handler.
     */
    inner class PageAdapter : RecyclerView.Adapter<PageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            throw NullPointerException()
        }

        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.bind(datas.get(position))
        }

        override fun getItemCount(): Int {
            return datas.size
        }
    }

    /**
     * bind gets each item as Any?, so subclasses must cast to their own type.
     */
    abstract class PageViewHolder protected constructor() : RecyclerView.ViewHolder(null) {
        abstract fun bind(data: Any?)
    }

    var pageCount = 10

    private val adapter: PageAdapter = PageAdapter()
    private val datas: ArrayList<Any?> = ArrayList()
    private var pageIndex: Int = 0

    private var binding: PageRecyclerViewBinding

    /**
     * Kept alongside ItemDecorationHolder.DEFAULT from init; setItemDecoration adds another
     * decoration and does not replace the earlier one.
     */
    private var itemDecoration: ItemDecorationHolder? = null

    fun setItemDecoration(item: ItemDecorationHolder) {
        itemDecoration = item
        binding.rvPageList.addItemDecoration(item)
    }

    init {
        binding = PageRecyclerViewBinding.inflate(LayoutInflater.from(context), this, true)
        init()
    }

    private fun init() {
        val header = createHeader()
        binding.prPull.setHeaderView(header)
        // The same header is both the header view and a UI handler, so it can follow the pull
        // progress.
        binding.prPull.addPtrUIHandler(header as PtrUIHandler)
        binding.prPull.setPtrHandler(RefreshHandler(this@PageRecyclerView))

        binding.rvPageList.layoutManager = LinearLayoutManager(context)
        binding.rvPageList.addItemDecoration(ItemDecorationHolder.DEFAULT)

        val loadMoreView = LoadMoreView(context)
        binding.rvPageList.addFooterView(loadMoreView)
        binding.rvPageList.setLoadMoreView(loadMoreView)
        binding.rvPageList.setLoadMoreListener {
            AppLogger.logDebug("PageRecyclerView onLoadMore")
            // pageIndex holds an item offset, not a page number; with 20 items loaded it becomes
            // 20.
            pageIndex = datas.size
        }
    }
}
