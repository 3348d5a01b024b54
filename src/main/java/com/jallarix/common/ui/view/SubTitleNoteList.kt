/*
 * Lists subtitle frames as swipeable rows, each showing a 1-based position, the start time, up to
 * two displayed lines, a collected marker and a note. setDatas replaces the contents of the view's
 * own list, and setKeyWord marks matches of a search word in red; both redraw every row. While
 * attached, the view listens on the EventBus for updated frames and merges each one into the list
 * entry with the same id. Tapping a row hands the frame to the click listener when one is set, or
 * otherwise opens the note editor for it.
 */
package com.jallarix.common.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityStack
import app.util.EventBusUtils
import app.util.TextHighlighter
import app.util.TimeUtils
import app.util2.numberOrZero
import com.jallarix.common.R
import com.jallarix.common.model.EventSubTitleFrameUpdated
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.ui.activity.note.EditNoteActivity
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import decoration.ItemDecorationHolder
import loadmore.SubTitleFrameListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubTitleNoteList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRecyclerView(context, attrs) {

    /**
     * Rows are drawn from this list, not the caller's; it changes only through setDatas and
     * through updates merged in place.
     */
    private val datas = ArrayList<SubTitleFrame>()
    private val adapter = SubTitleNoteAdapter()
    private var itemClickListener: SubTitleFrameListener? = null
    /**
     * When null or blank, lines are rendered without highlighting.
     */
    private var keyWord: String? = null

    init {
        setLayoutManager(LinearLayoutManager(context))
        addItemDecoration(ItemDecorationHolder.DEFAULT)
        setAdapter(adapter)
    }

    /**
     * Relies on the LinearLayoutManager set in init; RecyclerView returns NO_POSITION (-1) when no
     * row is visible.
     */
    fun getFirstVisiblePosition() =
        (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * Returns this list so calls can be chained.
     */
    fun setItemClickListener(listener: SubTitleFrameListener) = apply {
        this.itemClickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSubTitleFrameUpdated) {
        // Finds the first entry with the same id and copies the new values into it, keeping the
        // same object; a frame not in the list is ignored and causes no redraw.
        val frameId = event.frame.id
        var update = false
        for (frame in datas) {
            if (frame.id == frameId) {
                frame.update(event.frame)
                update = true
                break
            }
        }
        if (update) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A null argument leaves the list empty. The entries are added to datas, so later adds or
     * removals on the caller's list do not change the rows, though the frame objects themselves
     * are shared.
     */
    fun setDatas(newData: List<SubTitleFrame>?) {
        datas.clear()
        newData?.let { datas.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    fun setKeyWord(keyword: String?) {
        this.keyWord = keyword
        adapter.notifyDataSetChanged()
    }

    inner class SubTitleNoteAdapter : RecyclerView.Adapter<SubTitleNoteViewHolder>() {

        override fun onBindViewHolder(holder: SubTitleNoteViewHolder, position: Int) {
            var data = datas[position]
            holder.bind(data)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubTitleNoteViewHolder {
            return SubTitleNoteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.itemview_subtitle_note,
                    parent, false
                )
            )
        }

        override fun getItemCount() = datas.size.numberOrZero()
    }

    inner class SubTitleNoteViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val positionView: TextView
        val durationView: TextView
        val line1View: TextView
        val line2View: TextView
        val noteView: TextView
        val collectView: View
        init {
            positionView = itemView.findViewById<TextView>(R.id.tvPosition)!!
            durationView = itemView.findViewById<TextView>(R.id.tvDuration)!!
            line1View = itemView.findViewById<TextView>(R.id.tvLine1)!!
            line2View = itemView.findViewById<TextView>(R.id.tvLine2)!!
            noteView = itemView.findViewById<TextView>(R.id.tvNote)!!
            collectView = itemView.findViewById<View>(R.id.vCollect)!!
        }

        fun bind(data: SubTitleFrame) {
            // Stored positions are zero-based, so position 0 shows as 1.
            positionView.text = "${data.position + 1}"
            durationView.text = TimeUtils.formatHms(data.startTime.toLong())
            // The first line falls back to empty when no lines are shown; a missing or blank line
            // hides its view instead of leaving an empty row.
            val lines = data.getShowLines()
            val line1 = if (lines.isEmpty()) "" else lines[0].text
            if (line1 == null || line1.isBlank()) {
                line1View.visibility = GONE
            } else {
                line1View.visibility = VISIBLE
                val keyword = keyWord
                if (keyword == null || keyword.isBlank()) {
                    // Newlines become <br> because HTML parsing would otherwise collapse them into
                    // spaces.
                    line1View.text = Html.fromHtml(
                        line1.replace("\n", "<br>")
                    )
                } else {
                    // The parsed text is wrapped in a SpannableString so TextHighlighter can add
                    // red spans for the keyword.
                    var styled = SpannableString(
                        Html.fromHtml(
                            line1.replace("\n", "<br>")
                        )
                    )
                    TextHighlighter.highlightMatches(styled, keyWord!!, Color.RED)
                    line1View.text = styled
                }
            }
            // A second line exists only when at least two lines are shown.
            val line2 = if (lines.size >= 2) lines[1].text else ""
            if (line2 == null || line2.isBlank()) {
                line2View.visibility = GONE
            } else {
                line2View.visibility = VISIBLE
                val keyword = keyWord
                if (keyword == null || keyword.isBlank()) {
                    line2View.text = Html.fromHtml(
                        line2.replace("\n", "<br>")
                    )
                } else {
                    var styled = SpannableString(
                        Html.fromHtml(
                            line2.replace("\n", "<br>")
                        )
                    )
                    TextHighlighter.highlightMatches(styled, keyWord!!, Color.RED)
                    line2View.text = styled
                }
            }
            collectView.visibility = if (data.isCollected) VISIBLE else GONE
            var noteText = data.note
            if (noteText == null || noteText.isBlank()) {
                noteView.visibility = GONE
            } else {
                noteView.visibility = VISIBLE
                noteView.text = data.note
            }
            // A new listener is made on each bind, so a recycled row always refers to the frame it
            // now shows.
            itemView.setOnClickListener(SubTitleNoteClickListener(itemView, this@SubTitleNoteList, data))
        }

        inner class SubTitleNoteClickListener constructor(
            private val itemView: View,
            private val list: SubTitleNoteList,
            private val frame: SubTitleFrame
        ) : View.OnClickListener {

            /**
             * An external listener takes priority; without one, only frames with a positive id
             * open the editor, which is started from the top activity in ActivityStack.
             */
            override fun onClick(view: View?) {
                if (list.itemClickListener != null) {
                    list.itemClickListener?.onFrameChanged(frame);
                } else {
                    if (frame.id > 0) {
                        EditNoteActivity.start(ActivityStack.getTopActivity()!!, frame.id)
                    }
                }
            }
        }
    }
}
