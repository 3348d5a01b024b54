/*
 * Shows the user's saved new words in a list, keeps that list in step with word and sync events,
 * and offers adding, swipe-deleting, cloud sync and export. Words are fetched from NewWordManager
 * off the main thread and handed to the base list through setListDatas. Add, delete and
 * sync-result events are handled on the main thread and insert, remove or reload items. A swipe
 * delete only asks NewWordManager to delete, so the row disappears only once an
 * EventNewWordDeleted is handled. onCreate inserts the count header before the first load, and the
 * options menu caches the sync item so updateSyncIcon can reflect NewWordCloudSync.syncing.
 */
package com.zenberia.gsxb.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.valvotix.logic.AccountManager
import com.zenberia.gsxb.R
import com.jallarix.common.model.EventNewWordAdded
import com.jallarix.common.model.EventNewWordCloudSyncFailed
import com.jallarix.common.model.EventNewWordCloudSyncSuccess
import com.jallarix.common.model.EventNewWordDeleted
import com.jallarix.common.model.NewWord
import com.jallarix.common.ui.activity.base.BaseListActivity
import com.jallarix.common.ui.activity.webview.WebviewActivity
import com.yanzhenjie.recyclerview.SwipeMenuItem
import app.config.NewWordCloudSync
import app.ui.input.InputDialog
import app.ui.input.WordTranslationDialog2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.settings.AppFlags
import app.subtitle3.MultiClickDetector
import toast.ToastHelper
import app.util.AppLauncher
import app.util.ContextHolder
import app.util.DateUtils
import app.util.getSwDimenPx
import app.util.StringUtils
import offline.words.NewWordManager
import offline.words.exportWordsAndShare

class GsNewWordActivity : BaseListActivity() {
    /**
     * Header inflated from empty_words in onCreate; updateEmptyView shows it only while there is
     * at least one item and hides it otherwise.
     */
    var emptyView: View? = null
    var countTextView: TextView? = null
    /**
     * Null until onCreateOptionsMenu runs; updateSyncIcon uses safe calls, so calling it earlier
     * does nothing.
     */
    var syncMenuItem: MenuItem? = null
    /**
     * A layout resource id used as the view type, because createViewHolder inflates viewType
     * directly.
     */
    val newWordViewType = R.layout.fragment_word_item

    // Exports the listed words once the count label has been clicked often enough.
    val multiClickDetector by lazy {
        object : MultiClickDetector(2) {
            override fun onThreshold() {
                val datas = listDatas
                if (datas.isNullOrEmpty()) return
                // LinkedHashSet keeps list order and drops repeated spellings, so items apple,
                // pear, apple export as apple, pear.
                val words = LinkedHashSet<String>()
                for (it in listDatas!!) {
                    if (it is NewWord) {
                        words.add(it.word)
                    }
                }
                if (words.isEmpty().not()) {
                    // The file name ends in a timestamp down to the second, so exports made in
                    // different seconds get distinct names.
                    exportWordsAndShare(words, "生词-${DateUtils.formatWithPattern(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss", "")}")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventNewWordAdded) {
        // Inserted at position 0 so the newest word shows first; this handler does no duplicate
        // check.
        addItem(event.data, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventNewWordCloudSyncFailed) {
        // Reloads the whole list from NewWordManager rather than patching items, then refreshes
        // the icon from the syncing flag.
        loadWords()
        updateSyncIcon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventNewWordCloudSyncSuccess) {
        loadWords()
        updateSyncIcon()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventNewWordDeleted) {
        // Matches on word text only and removes the first match; if no item matches, nothing
        // happens.
        val data = listDatas?.find { it is NewWord && it.word == event.data.word }
        if (data != null) {
            removeItem(data)
        }
    }

    override fun initViews() {
        binding.list.setSwipeMenuCreator { _, rightMenu, position ->
            if (adapter.getItemViewType(position) == newWordViewType) {
                rightMenu.addMenuItem(
                    SwipeMenuItem(activity)
                        .setBackgroundColor(0xFFDA544B.toInt())
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(getSwDimenPx(65f))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
        }

        binding.list.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            // adapterPosition indexes displayedDatas directly, which works because filterDatas
            // returns every item unchanged.
            val word = displayedDatas[adapterPosition]
            if (word is NewWord) {
                // Deletion runs off the main thread; the list is updated later by the
                // EventNewWordDeleted handler.
                doAsync {
                    NewWordManager.deleteWordByText(word.word, false)
                }
            }
        }
    }

    override fun getEmptyHint(): String {
        return emptyInfo
    }

    override fun filterDatas(
        allDatas: List<Any>,
        searchKey: String
    ): List<Any> {
        // The search key is ignored, so every item is always displayed.
        return allDatas
    }

    override fun getItemViewType2(position: Int): Int {
        return newWordViewType
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return WordViewHolder(view)
    }

    fun updateSyncIcon() {
        if (NewWordCloudSync.syncing) {
            syncMenuItem?.setIcon(R.drawable.ic_sync_proc)
        } else {
            syncMenuItem?.setIcon(R.mipmap.cloud_sync)
        }
    }

    fun loadWords() {
        // Shows a loading indicator, fetches on a background thread, then hides it and replaces
        // the list on the UI thread.
        showLoading("")
        doAsync {
            val datas = fetchWords()
            uiThread {
                hideProgress()
                // Copied into an ArrayList<Any> because setListDatas takes a list of Any.
                setListDatas(ArrayList<Any>().apply { addAll(datas) })
            }
        }
    }

    fun fetchWords(): List<NewWord> {
        return NewWordManager.getAllWords(false)
    }

    fun getCountText2(): String {
        // For example, three items give "3个生词".
        return "${getItemCount2()}个生词"
    }

    override fun updateEmptyView() {
        super.updateEmptyView()
        countTextView?.text = getCountText2()
        if (getItemCount2() > 0) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without attaching, then added at index 0 so the header sits above the other
        // children of dataLayout.
        emptyView = layoutInflater.inflate(R.layout.empty_words, binding.dataLayout, false).also {
            countTextView = it.findViewById<TextView?>(R.id.countTextView)?.apply {
                setOnClickListener {
                    val datas = listDatas
                    // Clicks on an empty list are dropped, so they never count toward the export
                    // threshold.
                    if (datas.isNullOrEmpty()) return@setOnClickListener
                    multiClickDetector.onClick()
                }
            }
        }
        binding.dataLayout.addView(emptyView, 0)
        // Runs before loadWords; with no items yet the header starts hidden.
        updateEmptyView()
        setActionBarTitle("生词")
        initToolbar()
        loadWords()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_new_word, menu)
        syncMenuItem = menu?.findItem(R.id.sync)
        updateSyncIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sync -> {
                val account = AccountManager.getAccount()
                // A missing account or blank token sends the user to login and consumes the click
                // without starting a sync.
                if (account?.token.isNullOrBlank()) {
                    launchActivity(LoginActivity::class.java)
                    return true
                }
                NewWordCloudSync.startSync()
                updateSyncIcon()
            }
            R.id.add -> {
                InputDialog(
                    this,
                    "添加生词",
                    "",
                    "请输入要添加的生词",
                    InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE,
                    object : InputDialog.Callback2 {
                        override fun onTextSubmitted(text: String) {
                            // Input is trimmed and lowercased, so "  Apple " is stored as "apple".
                            val word = text.trim().toLowerCase()
                            if (word.isNotBlank()) {
                                // Blank input is silently ignored; non-blank input that fails
                                // StringUtils.isEnglishLetters gets a failure toast instead.
                                if (StringUtils.isEnglishLetters(word)) {
                                    val newWord = NewWord("en", word)
                                    // The duplicate check relies on NewWord equality and only
                                    // covers displayed items; the new row appears when
                                    // EventNewWordAdded is handled.
                                    if (displayedDatas.contains(newWord).not()) {
                                        NewWordManager.addWord(newWord, true)
                                    }
                                } else {
                                    ToastHelper.makeText(this@GsNewWordActivity, "添加失败，请输入正确的英文单词").show()
                                }
                            }
                        }
                    }
                ).show()
            }
        }
        // Both handled ids still fall through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    inner class WordViewHolder(val mItemView: View) : ItemViewHolder(mItemView) {

        override fun bind(item: Any, position: Int) {
            if (item !is NewWord) return
            // Called on every bind, before item.translation is read below.
            item.updateTranslation()
            mItemView.findViewById<TextView?>(R.id.wordTextView)?.text = item.word
            mItemView.findViewById<TextView?>(R.id.timeTextView)?.text = DateUtils.formatDate(item.time)
            mItemView.findViewById<TextView?>(R.id.desTextView)?.text = item.translation
            // Tapping a row opens the translation dialog, whose callback opens a Youdao web search
            // unless test mode is on.
            mItemView.setOnClickListener {
                WordTranslationDialog2.Launcher.translateAndShow(item.word) {
                    if (AppFlags.testMode.not()) {
                        WebviewActivity.searchYoudao(this@GsNewWordActivity.activity, item.word)
                    }
                }
            }
            mItemView.setOnLongClickListener {
                // Returns true so the long press is consumed and not treated as a click.
                ToastHelper.makeText(mItemView.context, "左划可查看功能菜单", Toast.LENGTH_LONG).show()
                return@setOnLongClickListener true
            }
        }
    }

    companion object {

        /**
         * Read once when the companion is first initialized, so ContextHolder must already hold a
         * context by then.
         */
        var emptyInfo = ContextHolder.getContext().getString(R.string.new_word_empty_info_longpress)

        fun start(context: Context) {
            val intent = Intent(context, GsNewWordActivity::class.java)
            // Launches through AppLauncher with a plain intent carrying no extras.
            AppLauncher.startActivity(context, intent)
        }
    }
}
