/*
 * Shows the frames of one subtitle file on a two-page pager. The first page lists every frame, or
 * only those matching the search keyword. The second page lists only frames that have a note or
 * are collected, also narrowed by the keyword. onCreate reads the launch extras, builds the search
 * box and pager, then calls reloadFrames, which loads frames off the UI thread and copies them
 * into the shared frames list before refreshAll fills both pages. EventBus handlers reload or
 * patch that list, or move the first page to a play position; tapping a frame either returns it to
 * the caller or opens the note editor.
 */
package com.jallarix.common.ui.activity.subtitle

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView

import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.PagerAdapter

import com.solratra.common.ui.activity.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.jallarix.common.R
import com.jallarix.common.model.EventGoToPlayLine
import com.jallarix.common.model.EventSubTitleFrameUpdated
import com.jallarix.common.model.EventSubTitleItemClicked
import com.jallarix.common.model.EventSubtitleFileModified
import com.jallarix.common.model.EventSubtitleFileRenamed
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.ui.activity.note.EditNoteActivity
import com.jallarix.common.ui.view.SubTitleNoteList

import app.binding.SubTitleNoteListBinding
import app.storage.StoragePaths
import app.subtitle3.SubtitleFileManager
import app.ui.input.ExamWordDialog
import app.util.AppLauncher
import app.util.EventBusUtils
import app.util.UriUtils2
import app.util2.numberOrZero
import loadmore.SubTitleFrameListener
import offline.words.scrollRecyclerToPosition

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SubTitleNoteListActivity : BaseActivity() {
    private var title: String? = null
    private var iconUrl: String? = null
    private var uri: String? = null
    private var srtxObjectId: String? = null
    private var uriLanguage: String? = null
    private var mediaUri: String? = null
    private var onlySelect: Boolean = false
    /**
     * Position the first page scrolls to after its first unfiltered fill; read from the
     * ShowPosition extra, default 0.
     */
    private var showPosition= 0
    private lateinit var binding: SubTitleNoteListBinding
    /**
     * Current search text; null or blank means no filtering on either page.
     */
    private var keyWord: String? = null
    /**
     * Keeps the initial scroll to a single time, so later refreshes such as clearing the keyword
     * or a frame update do not jump back to showPosition.
     */
    private var scrolledToPosition = false
    /**
     * Single source for both pages; replaced as a whole by reloadFrames and patched in place by
     * frame-update events.
     */
    private val frames = arrayListOf<SubTitleFrame>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGoToPlayLine) {
        // Until frames are loaded there is no id to compare, so the event is ignored.
        if (frames == null || frames.isEmpty()) return
        val f = frames[0]
        // The file's id is taken from the first frame, so events for other files are dropped.
        if (f.srtxObjectId != event.data.srtxObjectId) return
        // Without a media uri the first page is shown and scrolled to the event's position; with
        // one, this screen simply closes.
        if(mediaUri.isNullOrBlank()) {
            binding.vpSubTitle.setCurrentItem(0)
            getViews()[0].scrollRecyclerToPosition(event.data.position)
        }else{
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event:EventSubTitleFrameUpdated){
        // Frames are matched by id; an update for a frame not in this list changes nothing. Only
        // the second page is rebuilt because a note or collection change can add or remove the
        // frame there.
        val id = event.frame.id
        val frame = frames.firstOrNull{it.id==id}
        if(frame != null){
            frame.update(event.frame)
            applyKeyWordToSecondTab()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event:EventSubtitleFileModified){
        // Compares against the same resolved id used when opening the edit screen; a null uri is
        // passed as an empty string.
        if(event.uris==SubtitleFileManager.resolveSrtxObjectId(srtxObjectId, uri ?: "")){
            reloadFrames()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event:EventSubtitleFileRenamed){
        // The new uri is stored before reloading so the load reads the renamed file.
        if(event.oldUri==this.uri){
            uri = event.newUri
            reloadFrames()
        }
    }

    /**
     * The lambda runs on first access, so it can use itemClickListener although that property is
     * declared below. Index 0 is the full-list page and index 1 the notes page, matching pager
     * positions.
     */
    private val views = lazy{
        val RSul = ArrayList<SubTitleNoteList>(2)

        RSul.add(SubTitleNoteList(activity).setItemClickListener(itemClickListener))
        RSul.add(SubTitleNoteList(activity).setItemClickListener(itemClickListener))
        RSul
    }

    private val itemClickListener = object: SubTitleFrameListener {
        override fun onFrameChanged(frame: SubTitleFrame) {
            // In select mode the clicked frame is posted with the current uri and the screen
            // closes; otherwise only frames with a positive id open the note editor.
            if(onlySelect) {
                EventBusUtils.post2(EventSubTitleItemClicked(uri ?: "", frame))
                finish()
            }else{
                if(frame.id > 0){
                    EditNoteActivity.start(this@SubTitleNoteListActivity, frame.id)
                }
            }
        }
    }

    private fun getViews(): ArrayList<SubTitleNoteList> {
        return views.value
    }

    private fun reloadFrames() {
        // The result is applied on the UI thread, where the event handlers also read frames, so
        // the background block only builds a separate copy.
        showLoading("字幕加载中")
        doAsync {
            val resultList = SubtitleFileManager.loadOrFetchFrames(
                    uri!!,
                    StoragePaths.downloadDir,
                    uriLanguage,
                    title,
                    iconUrl,
                    srtxObjectId)

            // 只在第一帧有有效 id 时才使用结果
            val framesCopy = if(resultList != null && resultList.isNotEmpty() && resultList[0].id>0L){
                ArrayList<SubTitleFrame>(resultList.size).apply{
                    resultList.forEach{
                        add(it)
                    }
                }
            }else{
                null
            }

            uiThread {
                hideProgress()
                if (framesCopy == null || framesCopy.isEmpty()) {
                    finish()
                }else {
                    // Cleared and refilled instead of reassigned, since frames is a val shared by
                    // the handlers and the click listener.
                    frames.clear()
                    frames.addAll(framesCopy)
                    refreshAll()
                }
            }
        }
    }

    private fun applyKeyWordToFirstTab(){
        // With no keyword the page gets frames itself and scrolls only once; with a keyword it
        // gets a new list of frames whose containsKey matches.
        if(keyWord.isNullOrBlank()){
            getViews()[0].setDatas(frames);
            if(!scrolledToPosition){
                getViews()[0].scrollRecyclerToPosition(showPosition)
                scrolledToPosition = true
            }
        }else{
            val list = arrayListOf<SubTitleFrame>()
            frames.forEach{frame->
                if(frame.containsKey(keyWord!!)) {
                    list.add(frame)
                }
            }
            getViews()[0].setDatas(list)
        }
        // Set in both branches, so clearing the search also clears the keyword held by the view.
        getViews()[0].setKeyWord(keyWord)
    }

    private fun refreshAll(){
        // Called after each load and on every change of the query text.
        applyKeyWordToFirstTab()
        applyKeyWordToSecondTab()
    }

    private fun applyKeyWordToSecondTab(){
        // A frame needs a note or collection mark first; with a keyword it must also match, so a
        // matching frame without a note stays off this page.
        val hasKeyword = !keyWord.isNullOrBlank()
        val list = arrayListOf<SubTitleFrame>()
        frames.forEach { frame ->
            if (frame.isHaveNoteOrCollected()) {
                if(hasKeyword){
                    if(frame.containsKey(keyWord!!)){
                        list.add(frame)
                    }
                }else{
                    //没有关键字，显示所有有笔记或收藏的帧
                    list.add(frame)
                }
            }
        }
        getViews()[1].setDatas(list)
        getViews()[1].setKeyWord(keyWord)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubTitleNoteListBinding.inflate(layoutInflater)
        setContentWithToolbar(binding.root)
        // Uri is required; without it the activity finishes before any toolbar, pager or load is
        // set up.
        uri = intent.getStringExtra("Uri")
        if (!uri.isNullOrBlank()) {
            srtxObjectId = intent.getStringExtra("TingleeSrtxObjectId")
            uriLanguage = intent.getStringExtra("UriLanguage")
            iconUrl = intent.getStringExtra("IconUrl")
            mediaUri = intent.getStringExtra("MediaUri")
            onlySelect = intent.getBooleanExtra("OnlySelect", false)
            showPosition = intent.getIntExtra("ShowPosition", 0)
            title = intent.getStringExtra("Title")
            if (title.isNullOrBlank()) {
                // A missing title falls back to a display name resolved from the uri.
                val parsedUri = Uri.parse(uri!!)
                title = UriUtils2.resolveDisplayName(parsedUri)
            }

            setActionBarTitle(title)
        } else {
            finish()
            // Returning here keeps reloadFrames from running with a null uri.
            return
        }
        initToolbar()

        getToolbar()?.let{
            val searchView = SearchView(this).apply {
                queryHint = "搜索"
                onActionViewExpanded()

                // The inner text field is found by the search view's own id and recoloured; if the
                // lookup fails, only the hint and expansion apply.
                val searchText = findViewById<AutoCompleteTextView>(R.id.search_src_text)
                searchText?.let{text->
                    text.isFocusable = false
                    text.isFocusableInTouchMode = true
                    text.clearFocus()
                    text.setTextColor(text.resources.getColorStateList(R.color.searchview_text_color))
                    text.setHintTextColor(text.resources.getColorStateList(R.color.searchview_text_hintcolor))
                }
            }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every keystroke updates keyWord and rebuilds both pages; submit returns
                    // false, so SearchView keeps its default handling.
                    this@SubTitleNoteListActivity.keyWord = newText
                    refreshAll()
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }
            })
            it.addView(searchView)
        }

        // A limit above the two pages keeps both views attached while swiping.
        binding.vpSubTitle.offscreenPageLimit = 3
        binding.vpSubTitle.adapter = SubTitlePagerAdapter()
        // Pager and tabs are linked both ways: page swipes select the tab, and a tab selection
        // sets the page, with a null tab mapped to page 0.
        binding.vpSubTitle.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabView))
        binding.tabView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                binding.vpSubTitle.setCurrentItem(tab?.position.numberOrZero().toInt())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // Initial page comes from the TabIndex extra, default 0.
        binding.vpSubTitle.setCurrentItem(intent.getIntExtra("TabIndex", 0))
        binding.tvWordNum.setOnClickListener {
            if (frames.isNotEmpty()) {
                // The dialog always receives the full frame list, whatever the current filter, and
                // only once frames are loaded.
                ExamWordDialog(activity, frames, "全部", title).show()
            }
        }
        // Runs last, after the pager exists, because its UI-thread part fills the page views.
        reloadFrames()
    }

    /**
     * Serves the two prebuilt views from getViews; each view is its own page key, so
     * isViewFromObject compares it with the key, and destroyItem detaches it without discarding
     * it.
     */
    inner class SubTitlePagerAdapter : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(getViews()[position])
        }

        override fun getCount(): Int {
            return getViews().size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = getViews()[position]
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_subtitle_note_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_subtitle_edit -> {
                val v = this
                // Opens the edit list for the resolved id, passing the first visible position of
                // the first page as its start position.
                SubtitleEditListActivity.launch(
                        v.activity,
                        SubtitleFileManager
                                .resolveSrtxObjectId(
                                    srtxObjectId, uri ?: ""),
                        uriLanguage,
                        title,
                        iconUrl,
                        showPosition =  getViews()[0].getFirstVisiblePosition(),//屏幕上第一个可见的项
                        tingleeSrtxObjectId = srtxObjectId,
                        mediaUri = mediaUri
                )
            }
        }
        // The superclass result is returned for every item, including the edit action.
        return super.onOptionsItemSelected(item)
    }


    companion object {
        /**
         * Optional values are put only when non-null, so onCreate reads them back as null;
         * TabIndex, OnlySelect and ShowPosition are always put. The keys must match those read in
         * onCreate.
         */
        fun start(context: Context,
                  uri: String,
                  uriLanguage: String?,
                  title: String?,
                  iconUrl: String?,
                  tabIndex: Int,
                  onlySelect:Boolean,
                  showPosition:Int,
                  tingleeSrtxObjectId: String?,
                  mediaUri: String?){
            val intent = Intent(context, SubTitleNoteListActivity::class.java)
            title?.let { intent.putExtra("Title", it) }
            iconUrl?.let { intent.putExtra("IconUrl", it) }
            intent.putExtra("Uri", uri)
            tingleeSrtxObjectId?.let{
                intent.putExtra("TingleeSrtxObjectId", it)
            }
            uriLanguage?.let{
                intent.putExtra("UriLanguage", it)
            }
            mediaUri?.let{
                intent.putExtra("MediaUri", it)
            }
            intent.putExtra("TabIndex", tabIndex)
            intent.putExtra("OnlySelect", onlySelect)
            intent.putExtra("ShowPosition", showPosition)
            AppLauncher.startActivity(context, intent)
        }
    }

}
