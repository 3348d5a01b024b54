/*
 * Callback reporting a loaded page with its items and total count, or a failure.
 */
package app.player.ui

interface PageLoadListener<T> {
    fun onLoadSucceeded(pageNo: Int, loadedItems: List<T>, totalCount: Int)
    fun onLoadFailed(errorCode: Int, errorMessage: String?)
}
