/*
 * Shows the state of a SwipeRecyclerView load-more footer and lets a tap on it request the next
 * page. The list drives it through onWaitToLoadMore, onLoading, onLoadFinish and onLoadError, and
 * each call sets the footer's own visibility, the progress bar and the message text. The listener
 * saved by onWaitToLoadMore is what a tap calls, so taps do nothing until that first call. The
 * footer starts GONE and only appears once one of these callbacks runs.
 */
package app.player.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class LoadMoreFooterView(context: Context) : LinearLayout(context),
    SwipeRecyclerView.LoadMoreView, View.OnClickListener {
    private val progressBar: ProgressBar
    private val messageView: TextView
    private var loadMoreListener: SwipeRecyclerView.LoadMoreListener? = null

    init {
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        visibility = GONE
        // Converts 60dp to pixels, and the +0.5 rounds to the nearest pixel: at density 2.0 this
        // gives 120.5, which truncates to 120.
        minimumHeight = (60 * resources.displayMetrics.density + 0.5).toInt()

        inflate(context, R.layout.layout_trtc_footer, this)

        // The !! means the inflated footer layout must contain both ids, or construction throws.
        progressBar = findViewById(R.id.progress_bar)!!
        messageView = findViewById(R.id.tv_message)!!

        setOnClickListener(this)
    }

    override fun onLoadFinish(isEmpty: Boolean, isHidden: Boolean) {
        if (!isHidden) {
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
            // INVISIBLE still keeps the footer's height in the list, unlike the GONE used at
            // start.
            visibility = INVISIBLE
        }
    }

    override fun onLoadError(code: Int, errorMessage: String) {
        visibility = VISIBLE
        progressBar.visibility = GONE
        messageView.visibility = VISIBLE
        messageView.text = errorMessage
    }

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener) {
        // The listener is never cleared, so a tap in any later state still calls it.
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

    /**
     * (non-Javadoc)
     * @see View.OnClickListener.onClick
     */
    override fun onClick(v: View) {
        // A tap before onWaitToLoadMore has run finds no listener and is ignored.
        loadMoreListener?.onLoadMore()
    }
}
