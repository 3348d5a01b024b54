/*
 * Shows the user's recently watched records in a swipeable list, loading them from
 * RecentlyWatchDao on a background thread. The list stays current through EventBus handlers for
 * cleared, deleted and updated records. Swipe delete and the menu's clear action only call the DAO
 * and leave the list untouched; the event handlers are what change it. RecordViewHolder binds each
 * row, dims titles whose local file is gone, and starts playback by record type.
 */
package com.zenberia.gsxb.ui.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.EventRecentlyWatchRecordCleared
import com.zenberia.gsxb.model.EventRecentlyWatchRecordDeleted
import com.zenberia.gsxb.model.EventRecentlyWatchRecordUpdated
import com.zenberia.gsxb.model.RecentlyWatchRecord
import com.zenberia.gsxb.model.VideoLocalFileInfo
import com.jallarix.common.ui.activity.base.BaseListActivity
import database.RecentlyWatchDao
import offline.words.showMaterialDialog
import app.util2.numberOrZero
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.textColor
import org.jetbrains.anko.uiThread
import app.player.PlayerHelper
import com.yanzhenjie.recyclerview.SwipeMenuItem
import toast.ToastHelper
import app.util.TimeUtils
import app.util.DateUtils
import app.util.UriUtils2
import app.util.getSwDimenPx

// 最近观看记录
class RecentlyWatchRecordActivity : BaseListActivity() {
    /**
     * The one layout, used both as the only view type and as the inflated row.
     */
    val layoutRes = R.layout.item_recently_watch_record

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRecentlyWatchRecordCleared) {
        // Rebuilds the whole list from the DAO instead of emptying it in place.
        loadRecords()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRecentlyWatchRecordDeleted) {
        // Matches on record id against the event's dbId; if no listed record has that id, nothing
        // is removed.
        listDatas?.find { it is RecentlyWatchRecord && it.id == event.dbId }?.let {
            removeItem(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRecentlyWatchRecordUpdated) {
        // A listed record moves to the top and a new one is added there.
        listDatas?.removeIf { it is RecentlyWatchRecord && it.id == event.db.id }
        // Removing any entry with the same id first keeps a record from appearing twice.
        listDatas?.add(0, event.db)

        // Newest watchTime comes first, so an entry watched at 500 sorts above one at 300. The
        // cast means the list must hold only RecentlyWatchRecord items, which is all loadRecords
        // puts in it.
        listDatas?.sortByDescending { (it as RecentlyWatchRecord).watchTime }

        refreshList()
    }

    /**
     * Shown when the list has no items.
     */
    override fun getEmptyHint() = "您还没有观看记录"

    /**
     * Search does no filtering and returns every item.
     */
    override fun filterDatas(allDatas: List<Any>, searchKey: String) = allDatas

    override fun getItemViewType2(position: Int) = layoutRes

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return RecordViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
    }

    fun loadRecords() {
        // The DAO query runs off the main thread, and the result is handed to setListDatas only on
        // the UI thread.
        doAsync {
            val datas = arrayListOf<Any>()
            datas.addAll(RecentlyWatchDao.findRecent())

            uiThread { setListDatas(datas) }
        }
    }

    override fun initViews() {
        // Each row gets one delete button, 65 sw-scaled units wide; a height of -1 is match-parent
        // and a text color of -1 is opaque white.
        binding.list.setSwipeMenuCreator { _, menu, _ ->
            menu.addMenuItem(SwipeMenuItem(activity)
                .setBackgroundColor(-2468789)
                .setText("删除")
                .setTextColor(-1)
                .setWidth(getSwDimenPx(65f))
                .setHeight(-1)
            )
        }
        binding.list.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            // position indexes displayedDatas, the list as shown, not the full list.
            val data = displayedDatas[position]
            if (data is RecentlyWatchRecord) {
                // Only the database row is deleted here, and the list is not changed.
                RecentlyWatchDao.delete(data.id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle("最近观看")
        initToolbar()
        // Records load after the title and toolbar are set up.
        loadRecords()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.clear_all_actionbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.clear_all -> {
                MaterialAlertDialogBuilder(this)
                                .setTitle("清空提醒")
                                .setMessage("您确定要删除所有的播放记录吗？")
                                .setPositiveButton("继续") { dialog, which ->
                                    RecentlyWatchDao.clear()
                                    // Clearing touches only the database, as with swipe delete.
                                    dialog.dismiss()
                                }
                                .setNegativeButton("取消") { dialog, which ->
                                    dialog.dismiss()
                                }.showMaterialDialog()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    inner class RecordViewHolder(val rootView: View) : ItemViewHolder(rootView) {
        /**
         * The non-null assertions require the row layout to contain all three ids.
         */
        val coverView: ImageView = rootView.findViewById<ImageView>(R.id.ivImage)!!
        val titleView: TextView = rootView.findViewById<TextView>(R.id.tvTitle)!!
        val descView: TextView = rootView.findViewById<TextView>(R.id.tvDescription)!!

        /**
         * Items that are not RecentlyWatchRecord are left unbound.
         */
        override fun bind(record: Any, position: Int) {
            if (record is RecentlyWatchRecord) {
                if (!record.videoCover.isNullOrBlank()) {
                    PlayerHelper.loadImage(coverView, record.videoCover)
                } else {
                    // Clears any image left over from a recycled row.
                    coverView.imageBitmap = null
                }

                // With a resource title, rows read "title - mediaTitle", e.g. "Show - Ep 1";
                // without one, only mediaTitle.
                titleView.text = if (record.getGSResourceDetail()?.title.isNullOrBlank()) record.mediaTitle
                        else "${record.getGSResourceDetail()?.title} - ${record.mediaTitle}"
                // The missing color applies only to type 0 records whose typeInfo is not a content
                // URI and names no existing file.
                titleView.textColor = getColor(if (record.type == 0 && !record.typeInfo.orEmpty().startsWith("content") && !File(record.typeInfo).exists()) R.color.recent_title_missing else R.color.recent_title)

                // The span starts at timeText's length, so only the "watched to" part gets the
                // accent color.
                val timeText = DateUtils.formatDateMinute(record.watchTime) + "   "
                val playText = "观看至 " + TimeUtils.formatHms(record.videoPlayTime)
                val builder = SpannableStringBuilder().append(timeText + playText)
                builder.setSpan(ForegroundColorSpan(getColor(R.color.recent_watched_to)), timeText.length,
                        timeText.length + playText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                descView.text = builder

                rootView.setOnClickListener {
                    // Type 0 is a local path or content URI, type 1 an episode of a media
                    // resource, and any other type a network URL.
                    when (record.type) {
                        0 -> {
                            // A plain file plays with whatever subtitle path findSubtitlePath
                            // finds next to it.
                            if (File(record.typeInfo).exists()) {
                                PlayerHelper.playLocalFile(activity, VideoLocalFileInfo(record.typeInfo.orEmpty(), PlayerHelper.findSubtitlePath(record.typeInfo.orEmpty())))
                            } else if (record.typeInfo.orEmpty().startsWith("content") && UriUtils2.openInputStream2(record.typeInfo.orEmpty())?.use { it.available() }.numberOrZero().toInt() > 0) {
                                PlayerHelper.playLocalFile(activity, VideoLocalFileInfo(record.typeInfo.orEmpty(), null))
                            } else {
                                // The message tells an unreadable content URI apart from a deleted
                                // file.
                                ToastHelper.makeText(this@RecentlyWatchRecordActivity, if (record.typeInfo.orEmpty().startsWith("content")) "视频文件不存在或者不可读！" else "视频文件已删除！", 1).show()
                            }
                        }
                        1 -> {
                            // Both episode and resource are asserted non-null once media info
                            // exists.
                            record.getMediaResourceInfo()?.let { PlayerHelper.playEpisode(rootView.context, it.episode!!, it.resource!!) }
                        }
                        else -> {
                            record.getVideoUrlInfo()?.let { PlayerHelper.playNetUrl(activity, it) }
                        }
                    }
                }
                rootView.setOnLongClickListener {
                    // A long press only shows a guide toast, and returning true consumes it.
                    ToastHelper.makeText(rootView.context, R.string.recent_guide, 0).show()
                    true
                }
            }
        }
    }
}
