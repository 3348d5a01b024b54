/*
 * Footer view for a SwipeRecyclerView list that shows the load-more state: a spinner while
 * loading, and a message for no data, no more data, an error or a tap-to-load prompt. The recycler
 * view drives it through the LoadMoreView callbacks, and a tap calls the listener saved by the
 * last onWaitToLoadMore.
 */
package loadmore

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.jallarix.common.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class LoadMoreView(context: Context) : LinearLayout(context), SwipeRecyclerView.LoadMoreView, View.OnClickListener {
    private val progressBar: ProgressBar
    private val messageView: TextView
    private var loadMoreListener: SwipeRecyclerView.LoadMoreListener? = null
    override fun onLoadFinish(isEmpty: Boolean, isLoading: Boolean) {
        if (!isLoading) {
            visibility = VISIBLE
            if (isEmpty) {
                progressBar.visibility = GONE
                messageView.visibility = VISIBLE
                messageView.text = "暂时没有数据"
            } else {
                progressBar.visibility = GONE
                messageView.visibility = VISIBLE
                messageView.text = "没有更多数据啦"
            }
        } else {
            // INVISIBLE rather than GONE keeps the footer's space while a load is still running.
            visibility = INVISIBLE
        }
    }

    override fun onLoadError(errorCode: Int, errorMessage: String) {
        visibility = VISIBLE
        progressBar.visibility = GONE
        messageView.visibility = VISIBLE
        messageView.text = errorMessage
    }

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener) {
        // Saved so that a later tap can request the next page; before this call, taps do nothing.
        this.loadMoreListener = loadMoreListener
        visibility = VISIBLE
        progressBar.visibility = GONE
        messageView.visibility = VISIBLE
        messageView.text = "点我加载更多"
    }

    override fun onLoading() {
        visibility = VISIBLE
        progressBar.visibility = VISIBLE
        messageView.visibility = VISIBLE
        messageView.text = "正在努力加载，请稍后"
    }

    override fun onClick(v: View) {
        loadMoreListener?.onLoadMore()
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        visibility = GONE
        // 60 dp converted to pixels and rounded: a density of 2.0 gives 120.5, stored as 120.
        minimumHeight = (resources.displayMetrics.density * 60 + 0.5).toInt()
        inflate(context, R.layout.loadmore, this)
        // requireViewById throws if the inflated layout lacks these ids.
        progressBar = requireViewById(R.id.progress_bar)
        messageView = requireViewById(R.id.tv_message)
        setOnClickListener(this)
    }
}
