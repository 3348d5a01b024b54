/*
 * Runs a search screen in which a typed keyword filters the media list, and past searches are
 * shown as tappable labels. The keyword field is kept in sync with the edit text by the text
 * watcher, and every search path, whether the IME search key, the submit button, a history tap or
 * a config event, ends in showSearchResult, which filters by that field. Submitting also saves the
 * query through AppSettings and reloads the history. The history is re-read into historyList and
 * rendered into autoLineLayout in a posted task.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.solratra.common.ui.activity.base.BaseActivity
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.EventGsAppConfigChanged
import app.config2.AppSettings
import app.databinding.MediaPostBinding
import app.subtitle3.InputMethodHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.StringUtils
import app.util2.hideViews
import app.util2.showViews

class MainSearchActivity : BaseActivity() {

    private lateinit var binding: MediaPostBinding
    /**
     * Trimmed edit-text content, rewritten on every edit; an empty value means there is no search
     * to run or rerun.
     */
    private var keyword: String = ""
    /**
     * Kept between loads so the expand toggle can re-render the labels without re-reading
     * AppSettings.
     */
    private var historyList: ArrayList<String> = arrayListOf()
    private var expanded: Boolean = false
    
    /**
     * Runs on the main thread because it touches views, and it only reapplies the current keyword,
     * for example after a settings change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsAppConfigChanged) {
        if (keyword.isNotEmpty()) {
            showSearchResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaPostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.contentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Strips leading and trailing control characters and spaces
                keyword = s?.toString()?.trim { it <= ' ' }.orEmpty()
                // The clear icon follows the trimmed value, so input of only spaces hides it.
                binding.removeImageView.visibility =
                    if (TextUtils.isEmpty(keyword)) View.GONE else View.VISIBLE
            }
        })

        binding.contentEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Saves the raw text but filters by the trimmed keyword, so " cat " is stored with
                // its spaces while the filter uses "cat".
                val text = v?.text?.toString().orEmpty()
                if (!StringUtils.isBlank(text)) {
                    InputMethodHelper.hideSoftInput(v!!.context, v.windowToken)
                    AppSettings.addSearchRecord(text)
                    showSearchResult()
                    loadHistory()
                }
                // Consumes only the search action; other IME actions return false so their default
                // handling still runs.
                true
            } else {
                false
            }
        }

        binding.addImageView.setOnClickListener {
            finish()
        }

        binding.submitButton.setOnClickListener {
            if (keyword.isNotEmpty()) {
                AppSettings.addSearchRecord(keyword)
                showSearchResult()
                loadHistory()
            }
        }
        binding.removeImageView.setOnClickListener {
            // The empty setText fires the watcher, which clears keyword and hides this icon before
            // the hot and history panels are restored.
            binding.contentEditText.setText("")
            binding.mediaListView.visibility = View.GONE
            showViews(binding.rlHot)
            loadHistory()
        }
        binding.btnExpand.setOnClickListener {
            expanded = !expanded
            // Switches the value passed to setNumber between 0 and 2, then re-renders the cached
            // list under the new setting.
            binding.autoLineLayout.setNumber(if (expanded) 0 else 2)
            postHistoryList(historyList)
        }
        binding.cameraImageView.setOnClickListener {
            // Reloading right after the clear finds an empty list, so the history panel is hidden.
            AppSettings.clearSearchRecords()
            loadHistory()
        }

        // The count is passed on but not used: showExpandButton makes the button visible on any
        // callback.
        binding.autoLineLayout.setListener { count -> showExpandButton(count) }
        val spacing = resources.getDimensionPixelOffset(R.dimen.ex8dp)
        binding.autoLineLayout.setNumber(2)
        binding.autoLineLayout.setSpacing(spacing, spacing)
        loadHistory()
    }

    private fun loadHistory() {
        historyList = AppSettings.getSearchRecords()
        if (historyList.isNotEmpty()) {
            binding.rlHistory.visibility = View.VISIBLE
            postHistoryList(historyList)
        } else {
            binding.rlHistory.visibility = View.GONE
        }
    }

    private fun showExpandButton(count: Int) {
        binding.btnExpand.visibility = View.VISIBLE
    }

    private fun postHistoryList(words: List<String>) {
        // Defers rendering to the layout's message queue, and renderHistory clears its children
        // first, so queued repeats do not add duplicate labels.
        binding.autoLineLayout.post { renderHistory(words) }
    }

    private fun renderHistory(words: List<String>?) {
        binding.autoLineLayout.removeAllViews()
        words?.forEach { addHistoryItem(it) }
    }

    private fun addHistoryItem(word: String) {
        val inflater = LayoutInflater.from(activity)
        val item = inflater.inflate(R.layout.media_label, null)
        val label = item.findViewById<TextView>(R.id.labelTextView)!!
        label.text = word
        label.setOnClickListener { v -> onHistoryItemClick(word, v) }
        val recommendView = item.findViewById<TextView>(R.id.ivRecommend)!!
        recommendView.visibility = View.GONE
        binding.autoLineLayout.addView(item)
    }

    private fun onHistoryItemClick(history: String, v: View) {
        // Tapping a label searches without saving a new record.
        showSearchResult(history)
    }

    private fun showSearchResult(word: String? = null) {
        // setText must come first, because the watcher updates keyword and the filter below reads
        // keyword, not word; a null or blank word keeps the current keyword.
        word?.takeIf { !StringUtils.isBlank(it) }?.let { binding.contentEditText.setText(it) }
        binding.mediaListView.visibility = View.VISIBLE
        hideViews(binding.rlHot, binding.rlHistory)
        binding.mediaListView.filterItems(keyword)
    }
}
