/*
 * Hosts a pull-to-refresh frame around a SwipeRecyclerView and fills it with pages from a
 * PagedDataSource. A pull, or resetState, clears the counters and asks for the first page.
 * Reaching the footer asks for the next page, either by page number or by item offset. The inner
 * PageLoadListener accepts only replies whose offset is still awaited. It replaces the shared
 * datas list for a first page and appends for any other page, and the adapter reads that same
 * list. setPageGenerater must run before rows are created, because view holder creation
 * dereferences the source with !!.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PageListBinding
import app.player.ui.LoadMoreFooterView
import app.util.AppLogger
import app.util.getSwDimenPx
import com.zenberia.gsxb.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.header.StoreHouseHeader
import decoration.ItemDecorationHolder
import app.util.StringUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import refresh.ScrollAwareHandler

class GsPageRecyclerView : FrameLayout {
    private var binding: PageListBinding
    private var pageGenerater: PagedDataSource? = null

    val adapter = PageAdapter()
    private var itemDecoration : ItemDecorationHolder? = null
    private val datas = arrayListOf<Any>()
    // 表示已经加载的数据数
    private var loadedCount = 0;
    /**
     * When true, loadPage receives the 1-based page counter pageStart; otherwise it receives an
     * item offset.
     */
    private var usePageIndex = false;

    // >0时按该偏移量加载数据
    private var loadMoreOffset = 0;

    //每页加载数据量
    private var pageCount = 10;

    //当前页码
    private var pageStart = 1;

    private val pageLoadListener = PageLoadListener();

    val recyclerView get() =  binding.rvPageList;

    fun getDatas(): List<Any> = datas

    fun setItemDecoration(item:ItemDecorationHolder){
        this.itemDecoration = item;
        binding.rvPageList.addItemDecoration(item)
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount;
    }

    /**
     * The adapter is attached only here, so the list shows nothing until a source is set.
     */
    fun setPageGenerater(pageGenerater: PagedDataSource){
        this.pageGenerater = pageGenerater;
        binding.rvPageList.setAdapter(adapter)
    }

    fun setPageIndex(usePageIndex: Boolean) {
        this.usePageIndex = usePageIndex;
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(context);
        binding = PageListBinding.inflate(layoutInflater, this, true);

        val ptrHeader = StoreHouseHeader(context)
        ptrHeader.setPadding(0, context.getSwDimenPx(15f), 0, 0)
        ptrHeader.initWithString("refresh")
        ptrHeader.setTextColor(context.getColor(R.color.colorPrimary))
        binding.ptrFrame.setHeaderView(ptrHeader)
        binding.ptrFrame.addPtrUIHandler(ptrHeader)
        binding.ptrFrame.setPtrHandler(RefreshHandler())

        binding.rvPageList.setLayoutManager(LinearLayoutManager(context))
        binding.rvPageList.addItemDecoration(ItemDecorationHolder.DEFAULT)

        val myLoadMoreView = LoadMoreFooterView(context)
        binding.rvPageList.addFooterView(myLoadMoreView)
        binding.rvPageList.setLoadMoreView(myLoadMoreView)
        // In offset mode the next request starts at the number of items shown: with 20 rows it
        // calls loadPage(20, pageCount, listener).
        binding.rvPageList.setLoadMoreListener {
            AppLogger.logDebug("GsPageRecyclerView onLoadMore");
            loadedCount = datas.size;
            pageGenerater?.loadPage(if(usePageIndex) pageStart else loadedCount,pageCount,pageLoadListener);
        }
    }

    fun loadNextPage(pageCount:Int) {
        // 强制进入加载更多状态
        try {
            val field = SwipeRecyclerView::class.java.getDeclaredField("isLoadMore")
            field.isAccessible = true
            field.setBoolean(binding.rvPageList,true)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        // The offset accumulates per call, independent of datas.size: two calls with 10 request
        // offsets 10 and then 20.
        loadMoreOffset += pageCount;
        // The request is posted to run after 1000 ms on this view's message queue.
        postDelayed({
            pageGenerater?.loadPage(if(usePageIndex) pageStart else loadMoreOffset,pageCount,pageLoadListener);
        },1000)
    }

    /**
     * Removes every decoration, including the DEFAULT one added in the constructor.
     */
    fun clearItemDecorations(){
        while (binding.rvPageList.itemDecorationCount>0){
            binding.rvPageList.removeItemDecorationAt(0)
        }
    }

    fun resetState() {
        loadedCount = 0;
        loadMoreOffset = 0;
        // autoRefresh leads to RefreshHandler.onRefreshBegin, which also resets pageStart and
        // requests the first page.
        binding.ptrFrame.autoRefresh()
    }

    abstract class PageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        abstract fun bind(data:Any?);
    }

    /**
     * Rows come from datas by position, and holders come from the page source's createViewHolder.
     */
    inner class PageAdapter:RecyclerView.Adapter<PageViewHolder>(){
        override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
            holder.bind(datas[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
            return pageGenerater!!.createViewHolder(parent);
        }

        override fun getItemCount(): Int {
            return datas.size
        }
    }

    inner class PageLoadListener: app.player.ui.PageLoadListener<Any> {
        /** Whether a reply for this offset is still awaited: the current page, or a pending load-more. */
        private fun isAwaited(offset: Int): Boolean =
            if(usePageIndex) offset == pageStart else offset == loadedCount || (loadMoreOffset > 0 && offset == loadMoreOffset)

        /**
         * isAwaited drops stale replies: after a refresh resets loadedCount to 0, a late reply for
         * offset 20 is ignored unless it equals loadMoreOffset.
         */
        override fun onLoadFailed(offset: Int, info: String?) {
            if(isAwaited(offset)) {
                binding.ptrFrame.refreshComplete();
                // A null or empty info is replaced by a fixed default message, and -1 is passed as
                // the error code.
                binding.rvPageList.loadMoreError(-1,if(info==null || StringUtils.isEmpty(info)) "数据加载失败，请检查网络连接" else info);
            }
        }

        override fun onLoadSucceeded(offset: Int, datasFromServer: List<Any>, remainPagesCount:Int) {
            //服务器索引和本地记录的索引相同或者有正在加载的加载更多内容，则说明没有被刷新
            if(isAwaited(offset)) {
                binding.ptrFrame.refreshComplete();
                // The first page (offset 1 in index mode, 0 in offset mode) replaces the contents
                // and is then handed to setData on a background thread.
                if(if(usePageIndex) offset == 1 else offset == 0){
                    datas.clear();
                    datas.addAll(datasFromServer);
                    adapter.notifyDataSetChanged();
                    doAsync {
                        //刷新完毕，同步数据
                        pageGenerater?.setData(datasFromServer);
                    }
                }else{
                    // Appending 5 items to 10 existing rows notifies an insertion at position 10
                    // with a count of 5.
                    val insertStart = datas.size;
                    datas.addAll(datasFromServer);
                    adapter.notifyItemRangeInserted(insertStart,datasFromServer.size);
                }
                // Advances after every accepted reply, including in offset mode, where the counter
                // is not sent.
                pageStart++;
                // Tells the footer whether the list is empty and whether the server reported any
                // remaining pages.
                binding.rvPageList.loadMoreFinish(datas.isEmpty(),remainPagesCount > 0)
            }
        }
    }

    inner class RefreshHandler: refresh.RefreshHandler {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            AppLogger.logDebug("GsPageRecyclerView onRefreshBegin");
            // All counters are reset before the first-page request, so isAwaited accepts only that
            // page's reply.
            loadedCount = 0;
            loadMoreOffset = 0;
            pageStart = 1;
            pageGenerater?.refresh();
            //加载第一页数据
            pageGenerater?.loadPage(if(usePageIndex) pageStart else loadedCount,pageCount,pageLoadListener);
            //如果没有内容，则展示pageGenerater中的数据
            if(datas.isEmpty()) {
                // When the list is empty, the source's stored data is read off the UI thread and
                // shown only if no reply has filled the list in the meantime.
                doAsync {
                    val datasGet = pageGenerater?.getData()
                    uiThread {
                        //期间没有加载到其他数据时才填充
                        if(datasGet != null && datasGet.isNotEmpty() && loadedCount == 0 && datas.isEmpty()) {
                            datas.addAll(datasGet);
                            adapter.notifyDataSetChanged();
                        }
                    } }
            }

        }

        override fun checkCanDoRefresh(
            frame: PtrFrameLayout?,
            content: View?,
            header: View?
        ): Boolean {
            // The pull is allowed or refused by ScrollAwareHandler, based on the frame, content
            // and header views.
            val canDoRefresh = ScrollAwareHandler.isRefreshAllowed(frame,content,header);
            AppLogger.logDebug("GsPageRecyclerView checkCanDoRefresh  "+ canDoRefresh);
            return canDoRefresh
        }
    }
}
