package com.zenberia.gsxb.ui.view

import android.view.ViewGroup
import app.player.ui.PageLoadListener

/**
 * Items are untyped, so the holder from createViewHolder must accept whatever setData and loadPage
 * supply.
 */
interface PagedDataSource{

    /**
     * Refresh data.
     */
    fun refresh()

    /**
     * Set data.
     */
    fun setData(data: List<Any>)

    /**
     * Get data
     */
    fun getData(): List<Any>?

    /**
     * Load a page by page number and page size.
     */
    fun loadPage(pageNumber: Int, pageSize: Int, listener: PageLoadListener<Any>)

    /**
     * Create view holder for current type.
     */
    fun createViewHolder(parent: ViewGroup): GsPageRecyclerView.PageViewHolder
}
