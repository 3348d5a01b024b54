/*
 * Shows the subtitle indexes that have notes as a searchable list, built on BaseListActivity.
 * onCreate sets the bar title and calls loadNotes, which reads the indexes off the main thread,
 * sorts them by name and hands them to setListDatas on the UI thread before putting the count in
 * the title. Each typed character in the menu's SearchView goes to setSearchKey, and filterDatas
 * decides which indexes match a key. A note-count update event changes the matching shown item in
 * place and refreshes only that row.
 */
package com.jallarix.common.ui.activity.note

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.bumptech.glide.Glide
import com.jallarix.common.R
import com.jallarix.common.model.EventSubTitleFrameIndexUpdated
import com.jallarix.common.model.SubTitleFrameIndex
import com.jallarix.common.ui.activity.base.BaseListActivity
import com.jallarix.common.ui.activity.subtitle.SubTitleNoteListActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.subtitle.index.SubTitleFrameIndexStore

class MyNotesActivity : BaseListActivity() {

    override fun initViews() {

    }

    override fun getEmptyHint(): String {
        return "您还没有添加笔记"
    }

    /**
     * Anything that is not a SubTitleFrameIndex is dropped. The match is a case-sensitive
     * substring test on nameWithoutSuffix, so an empty key keeps every index and "Lesson" does not
     * match "lesson 1".
     */
    override fun filterDatas(allDatas: List<Any>, searchKey: String): List<Any> {
        val filteredItems = arrayListOf<Any>()
        for (item in allDatas) {
            if (item is SubTitleFrameIndex) {
                val title = item.nameWithoutSuffix
                if (title.contains(searchKey)) {
                    filteredItems.add(item)
                }
            }
        }
        return filteredItems
    }

    /**
     * Every row uses the same layout, so createViewHolder ignores the viewType it receives.
     */
    override fun getItemViewType2(position: Int): Int {
        return R.layout.itemview_common_image_title_description
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.itemview_common_image_title_description, parent, false)
        return NoteViewHolder(contentView)
    }

    inner class NoteViewHolder(itemView: View) : BaseListActivity.ItemViewHolder(itemView) {
        /**
         * Each view lookup is null-safe, so a layout without one of these ids still binds the
         * rest.
         */
        override fun bind(item: Any, index: Int) {
            if (item is SubTitleFrameIndex) {
                itemView.findViewById<ImageView>(R.id.ivImage)?.let { ivImage ->
                    if (item.iconUrl.isNullOrBlank()) {
                        // Holders are reused, so clearing the bitmap stops a row without an icon
                        // from keeping the previous item's image.
                        ivImage.visibility = View.GONE
                        ivImage.setImageBitmap(null)
                    } else {
                        ivImage.visibility = View.VISIBLE
                        Glide.with(ivImage.context)
                                .load(item.iconUrl)
                                .centerCrop()
                                .into(ivImage)
                    }

                }

                itemView.findViewById<TextView>(R.id.tvTitle)?.let { tvTitle ->
                    tvTitle.text = item.nameWithoutSuffix
                }

                itemView.findViewById<TextView>(R.id.tvDescription)?.let { tvDescription ->
                    tvDescription.text = "${item.noteNum} notes"
                }

                // The listener is set again on every bind, so a recycled row always opens the item
                // it now shows. All arguments after the index's uri, name and iconUrl are fixed
                // values.
                itemView.setOnClickListener {
                    SubTitleNoteListActivity.start(this@MyNotesActivity.activity, item.uri, null, item.name, item.iconUrl, 1, false, 0, null, null)
                }
            }
        }
    }

    // Loads the indexes that have notes in the background, sorted by name
    fun loadNotes() {

        // The store query runs off the main thread. sortBy on the String name is case-sensitive,
        // so "Zoo.srt" sorts before "apple.srt".
        doAsync {
            val notes: MutableList<SubTitleFrameIndex> = SubTitleFrameIndexStore.findWithNotes().toMutableList()

            notes.sortBy { it.name }

            uiThread {
                val filteredDatas = arrayListOf<Any>()
                filteredDatas.addAll(notes)
                // The count in the title is read after setListDatas, so it reflects the list just
                // set.
                setListDatas(filteredDatas)
                setActionBarTitle("我的笔记（${getItemCount2()}）")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle("我的笔记")
        initToolbar()
        loadNotes()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // Assumes the framework passes a non-null menu; the search action view must be a
        // SearchView.
        val searchMenuItem = menu!!.findItem(R.id.action_search)
        val searchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit to SearchView's default handling. Filtering
                // already follows each text change below.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                setSearchKey(newText)
                return true
            }

        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs on the main thread, so it can touch displayedDatas and the adapter directly. It finds
     * the first shown item with the same id, copies only noteNum, and redraws just that position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSubTitleFrameIndexUpdated) {
        for ((i, v) in displayedDatas.withIndex()) {
            if (v is SubTitleFrameIndex && v.id == event.index.id) {
                v.noteNum = event.index.noteNum
                adapter.notifyItemChanged(i)
                break
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
