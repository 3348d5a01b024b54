/*
 * Shows a full-screen dialog for one word: a header with the word, its offline explanation and a
 * count of the subtitle frames that contain it, followed by one list row per frame. Each row shows
 * the frame's start time, its first display line with matches of the word in red, and its second
 * line if there is one. Tapping a row dismisses the dialog and posts EventGoToPlayLine for that
 * frame through EventBusUtils. Tapping the header's translation area looks the word up in
 * OfflineEngWordDao and opens WordTranslationDialog2 with the result. The inner adapter and
 * holders read the dialog's frames and word directly.
 */
package app.ui.input

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogTranslateWithLinesBinding
import app.subtitle.index.OfflineEngWordDao
import app.ui.dialog.FullscreenToolbarDialog
import decoration.ItemDecorationHolder
import app.util.EventBusUtils
import app.util.TimeUtils
import app.util2.booleanOrFalse
import com.jallarix.common.R
import com.jallarix.common.model.BaseTranslation
import com.jallarix.common.model.EventGoToPlayLine
import com.jallarix.common.model.SubTitleFrame
import offline.words.OfflineWordManager

class WordTranslationDialog(
    mContext: Context,
    val word: String,
    private val translation: BaseTranslation,
    val frames: List<SubTitleFrame>,
    private val source: String?
) :
    FullscreenToolbarDialog(mContext) {

    /**
     * Assigned in onCreate, so it must not be read before the dialog is created.
     */
    lateinit var binding: DialogTranslateWithLinesBinding

    var detailFragment: WordTranslationDialog2? = null

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    private val adapter = SentenceAdapter()

    private fun showTranslation(translation: BaseTranslation) {
        // Reuse the detail fragment only while it is still visible
        if (detailFragment == null || detailFragment?.isVisible != true) {
            detailFragment = WordTranslationDialog2()
        }
        // The translation is set again on every call, so a reused fragment also shows the newest
        // lookup before showIn.
        detailFragment?.translation = translation
        detailFragment?.showIn()


    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DialogTranslateWithLinesBinding.inflate(layoutInflater)
        setContentViewWithToolbar(binding.root)
        setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        setToolbarTitle(word)

        binding.rvList.layoutManager = layoutManager
        binding.rvList.addItemDecoration(ItemDecorationHolder.DEFAULT)
        binding.rvList.adapter = adapter
        adapter.notifyDataSetChanged()

        val headView =
            layoutInflater.inflate(R.layout.header_translate_with_lines, binding.rvList, false)
        binding.rvList.addHeaderView(headView)

        val wordView = headView.findViewById<TextView>(R.id.tvWord)!!
        val explainView = headView.findViewById<TextView>(R.id.tvExplain)!!
        val showNumView = headView.findViewById<TextView>(R.id.tvShowNum)!!
        wordView.text = word
        explainView.text = OfflineWordManager.getExplains(word)
        // The count is frames.size, and a null source is written as an empty string rather than
        // the text "null".
        showNumView.text = "\"$word\"出现在" + frames.size + "句\"" + (source ?: "") + "\"的字幕中"

        val lyTrans = headView.findViewById<View>(R.id.lyTrans)!!
        lyTrans.setOnClickListener {
            // When the lookup returns null, the tap does nothing and no detail view opens.
            val query = OfflineEngWordDao.query(word)
            if (query != null) {
                showTranslation(BaseTranslation(query))
            }

        }

    }


    inner class SentenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val durationView: TextView = itemView.findViewById(R.id.tvDuration)!!

        private val enView: TextView = itemView.findViewById(R.id.tvEn)!!

        private val chView: TextView = itemView.findViewById(R.id.tvCh)!!

        private var frame: SubTitleFrame? = null

        init {
            // The listener is attached once per holder and reads frame when clicked, so a recycled
            // holder opens whatever frame it was last bound to. A holder that was never bound
            // ignores taps.
            itemView.setOnClickListener {
                frame?.let {
                    dismiss()
                    EventBusUtils.post2(EventGoToPlayLine(it))
                }
            }
        }

        fun bind(data: SubTitleFrame) {
            frame = data
            // startTime is widened to Long before it is formatted as hours, minutes and seconds.
            durationView.text = TimeUtils.formatHmsOptionalHours(data.startTime.toLong())
            val lines = data.getShowLines()
            if (lines.isEmpty()) {
                enView.visibility = View.GONE
            } else {
                enView.visibility = View.VISIBLE
                val line = lines[0]
                val spanned = SpannableString(line.text)
                // Highlight every occurrence of the looked-up word in the first line
                line.words?.forEach {
                    // Each token is passed through findKnownWord and the result is compared with
                    // word, so a token whose text differs can still be highlighted when it maps to
                    // word. A null result makes the safe-call comparison null instead of true.
                    val knownWord = OfflineWordManager.findKnownWord(it.word)
                    if (knownWord?.equals(word).booleanOrFalse()) {
                        // setSpan rejects invalid ranges, so empty or negative ones are skipped.
                        // For example, from 4 and to 9 colours characters 4 through 8.
                        if (it.to > it.from && it.from >= 0) {
                            spanned.setSpan(
                                ForegroundColorSpan(Color.RED), it.from, it.to,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                    }
                }
                enView.text = spanned
            }
            // A frame with zero or one display line hides the second view. Only index 1 is ever
            // shown there.
            if (lines.size <= 1) {
                chView.visibility = View.GONE
            } else {
                chView.visibility = View.VISIBLE
                chView.text = lines[1].text
            }

        }
    }


    inner class SentenceAdapter : RecyclerView.Adapter<SentenceViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SentenceViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.itemview_translate_with_line, parent, false)
            return SentenceViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: SentenceViewHolder, position: Int) {
            // The position indexes frames directly, matching getItemCount below.
            holder.bind(frames[position])
        }

        override fun getItemCount() = frames.size

    }


}
