/*
 * Shows a fullscreen dialog listing the words found in a set of subtitle frames, grouped by
 * category, with one selectable chip per category. show() calls loadWords, which builds the index
 * in the background and adds two groups: "全部", every word once, and "生词", the words NewWordManager
 * contains. Back on the UI thread it creates the chips and calls selectType, which fills
 * WordAdapter and the count label. Tapping a row opens a translation dialog, with usages when
 * framesByWord has them. While attached to a window the dialog listens on the event bus and closes
 * on EventGoToPlayLine.
 */
package app.ui.input

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogAllExamWordsBinding
import decoration.ItemDecorationHolder
import app.settings.AppFlags
import app.subtitle.index.OfflineEngWordDao
import app.subtitle3.MultiClickDetector
import app.subtitle3.SubtitleWordIndexer
import app.ui.dialog.FullscreenToolbarDialog
import app.util.ColorUtils
import app.util.EventBusUtils
import app.util.dpToPx
import app.util2.numberOrZero
import com.solratra.common.ui.activity.base.BaseMvpActivity
import com.jallarix.common.R
import com.jallarix.common.model.BaseTranslation
import com.jallarix.common.model.EventGoToPlayLine
import com.jallarix.common.model.OfflineEngWord
import com.jallarix.common.model.SubTitleFrame
import offline.words.NewWordManager
import offline.words.OfflineWordManager
import offline.words.exportWordsAndShare
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

@Suppress("unused")
class ExamWordDialog(
        val activity: Activity,
        val frames: List<SubTitleFrame>,
        defaultType: String,
        val source: String?) : FullscreenToolbarDialog(activity) {

    /**
     * Null until the background part of loadWords assigns it; selectType and WordViewHolder.bind
     * dereference it with !!, so they may only run after that.
     */
    var examWords: SubtitleWordIndexer.WordIndex? = null
    /**
     * If this key is absent from stemIndex, selectType gets null, the list is cleared and the
     * label reports 0.
     */
    var currentType = defaultType

    private var translationFragment: WordTranslationDialog2? = null
    private val containedWordsAction by lazy { ShowContainedWordsAction(this) }

    /**
     * When triggered, exports the words currently listed under a title built from source and
     * currentType; a null source appears as "null" in that title.
     */
    private class ShowContainedWordsAction(val dialog: ExamWordDialog) : MultiClickDetector(2) {
        override fun onThreshold() {
            // Checked again because the list can change between the clicks that are counted.
            if (!dialog.adapter.words.isNullOrEmpty()) {
                exportWordsAndShare(dialog.adapter.words ?: emptyList(), "${dialog.source}-所含${dialog.currentType}词汇")
            }
        }
    }

    private fun onShowWordsClick(root: View) {
        // An empty list ignores the click entirely, so it is never counted.
        if (!adapter.words.isNullOrEmpty()) {
            containedWordsAction.onClick() // 点击两次才处理
        }
    }

    val adapter = WordAdapter()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so adapter and
     * binding must stay above the init block that uses them.
     */
    private val binding = DialogAllExamWordsBinding.inflate(layoutInflater)

    init {
        setContentViewWithToolbar(binding.root)
        setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        setToolbarTitle(source)
        setToolbarSubtitle("包含词汇")

        binding.rvWords.layoutManager = LinearLayoutManager(context)
        binding.rvWords.addItemDecoration(ItemDecorationHolder.DEFAULT)
        binding.rvWords.adapter = adapter
        binding.lyExamTypes.setSpacing(6f.dpToPx(), 6f.dpToPx())
        binding.tvWordNum.setOnClickListener { onShowWordsClick(it) }
    }

    /**
     * The text colour comes from a colour state list, so toggling isSelected in selectType is what
     * marks the active chip.
     */
    private fun createTypeChip(): TextView {
        return TextView(context).apply {
            setBackgroundResource(R.drawable.bg_exam_type_round)
            setPadding(10f.dpToPx(), 3f.dpToPx(), 10f.dpToPx(), 3f.dpToPx())
            setTextColor(ColorUtils.getColorStateList2(context, R.color.colorlist_white_red))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 11f.dpToPx().toFloat())
            isClickable = true
            isSelected = false
        }
    }

    fun showTranslation(translation: BaseTranslation) {
        // A visible translation dialog is reused and gets the new translation; otherwise a fresh
        // one is created.
        if (translationFragment == null || !translationFragment!!.isVisible)
            translationFragment = WordTranslationDialog2()
        translationFragment?.translation = translation
        translationFragment?.showIn()
    }

    fun selectType(type: String) {
        currentType = type
        // Chips are matched by tag, which holds the raw key, because their text may differ, e.g.
        // "1000FQ" is shown as "1000高频词".
        binding.lyExamTypes.children.forEach {
            it.isSelected = it.tag == currentType
        }
        adapter.setWords(examWords!!.stemIndex[currentType])
        // Example: currentType "1000FQ" with 25 words gives "25个1000高频词单词".
        binding.tvWordNum.text = when (currentType) {
            "全部" -> "${adapter.itemCount}个单词"
            "生词" -> "${adapter.itemCount}个生词"
            else -> {
                val typeDesc = when (currentType) {
                    "1000FQ" -> "1000高频词"
                    else -> currentType
                }
                "${adapter.itemCount}个${typeDesc}单词"
            }
        }
    }

    fun loadWords() {
        (activity as BaseMvpActivity<*, *>).showLoading("")
        // Indexing runs off the main thread; all view changes wait for the uiThread block.
        doAsync {
            examWords = SubtitleWordIndexer.buildIndex(frames)
            // Sets remove words listed under several categories, so each appears once, in
            // first-seen order.
            val allWords = LinkedHashSet<String>()
            val unknownWords = LinkedHashSet<String>()
            examWords!!.stemIndex.forEach {
                allWords.addAll(it.value)
                it.value.forEach {
                    if (NewWordManager.containsWord(it)) {
                        unknownWords.add(it)
                    }
                }
            }

            // Added after the loop so these groups are not folded into themselves.
            examWords!!.stemIndex["全部"] = allWords
            examWords!!.stemIndex["生词"] = unknownWords

            uiThread {
                (activity as BaseMvpActivity<*, *>).hideProgress()

                binding.lyExamTypes.removeAllViews()
                if (examWords!!.stemIndex.isNotEmpty()) {
                    for (type in examWords!!.stemIndex.keys) {
                        // In test mode the "初中" and "高中" chips are hidden, but their words still
                        // count in "全部" and "生词".
                        if (AppFlags.testMode) {
                            if (type == "初中" || type == "高中")
                                continue
                        }
                        val chip = createTypeChip()
                        chip.text = when (type) {
                            "1000FQ" -> "1000高频词"
                            else -> type
                        }
                        chip.tag = type

                        chip.setOnClickListener { selectType(type) }
                        binding.lyExamTypes.addView(chip)
                    }
                    // If currentType was a hidden type, no chip is highlighted but its words are
                    // still listed.
                    selectType(currentType)
                } else {
                    dismiss()
                }
            }
        }
    }

    inner class WordAdapter : RecyclerView.Adapter<WordViewHolder>() {
        var words: ArrayList<String>? = null

        fun setWords(wordSet: Collection<String>?) {
            // An empty input is stored as null; non-empty input is copied into a new ArrayList.
            words = if (wordSet.isNullOrEmpty()) null else wordSet.toCollection(ArrayList())
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
            // Only called when getItemCount is positive, which requires words to be non-null.
            holder.bind(words!![position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.itemview_type_word, parent, false)
            return WordViewHolder(root)
        }

        override fun getItemCount(): Int {
            return words?.size.numberOrZero()
        }
    }

    inner class WordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! requires itemview_type_word to contain this id, as with the two views below.
         */
        val wordView = itemView.findViewById<TextView>(R.id.tvWord)!!

        val countView = itemView.findViewById<TextView>(R.id.tvNum)!!

        val explainView = itemView.findViewById<TextView>(R.id.tvExplain)!!

        fun bind(word: String) {
            wordView.text = word
            explainView.text = OfflineWordManager.getExplains(word)
            countView.text = "（出现${examWords!!.wordCounts[word].numberOrZero()}次）"
            // The listener is reset on every bind because holders are recycled for other words.
            itemView.setOnClickListener {
                var item: OfflineEngWord?
                if (OfflineEngWordDao.query(word).also { item = it } != null) {
                    val usages = examWords!!.framesByWord[word]
                    // With no recorded usages only the reusable translation view is shown;
                    // otherwise a full dialog receives a copy of the usages and the source.
                    if (usages.isNullOrEmpty()) {
                        showTranslation(BaseTranslation(item!!))
                    } else {
                        WordTranslationDialog(itemView.context,
                                word, BaseTranslation(item!!), ArrayList(usages), source).show()
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment and is undone in onDetachedFromWindow, so the
        // two stay paired.
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventGoToPlayLine) {
        // Jumping to a subtitle line closes this dialog.
        dismiss()
    }

    override fun show() {
        super.show()
        // Runs on every show, so the index and chips are rebuilt from scratch each time the dialog
        // reopens.
        loadWords()
    }
}
