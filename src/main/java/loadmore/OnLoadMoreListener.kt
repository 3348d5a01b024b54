/*
 * Callbacks to request the next page or reload the list.
 */
package loadmore

interface OnLoadMoreListener {
    fun onLoadMore():Boolean
    fun onReload()
}
