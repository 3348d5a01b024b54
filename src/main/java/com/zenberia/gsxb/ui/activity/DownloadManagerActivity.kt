/*
 * Shows the stored episode downloads as a list and lets the user pause, resume, play or delete
 * each one, keeping the rows in step with download events. loadDownloads reads every record on a
 * background thread and hands them to setListDatas on the UI thread. EventBus handlers then run on
 * the main thread to add, remove or rebind rows. Progress events skip the adapter: bind tags each
 * row's size text and progress bar with strings built from the episode id, and the progress
 * handler looks those views up by tag in the list. Swipe-delete and row clicks only call
 * GsDownloadManager.
 */
package com.zenberia.gsxb.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.EventGsDownloadInfoCreated
import com.zenberia.gsxb.model.EventGsDownloadInfoDeleted
import com.zenberia.gsxb.model.EventGsDownloadInfoProgress
import com.zenberia.gsxb.model.EventGsDownloadInfoUpdated
import com.zenberia.gsxb.model.GsDownloadInfo
import com.jallarix.common.ui.activity.base.BaseListActivity
import database.GsDownloadDao
import offline.words.showMaterialDialog
import download.GsDownloadManager
import java.io.File
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.player.PlayerHelper
import app.popup.DialogHelper
import com.yanzhenjie.recyclerview.SwipeMenuItem
import toast.ToastHelper
import app.util.ColorUtils
import app.util.getSwDimenPx

class DownloadManagerActivity : BaseListActivity() {
    /**
     * Serves both as the single view type and as the layout inflated for every row.
     */
    val layoutId = R.layout.item_download

    override fun initViews() {
        this@DownloadManagerActivity.binding.list.setSwipeMenuCreator { _, rightMenu, _ ->
            val width = this@DownloadManagerActivity.getSwDimenPx(65f)
            run {
                val deleteItem = SwipeMenuItem(this@DownloadManagerActivity.activity).apply {
                    this.setBackgroundColor(Color.parseColor("#DA544B"))
                    this.setText("删除")
                    this.setTextColor(Color.WHITE)
                    this.setWidth(width)
                    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                }

                rightMenu.addMenuItem(deleteItem)
            }
        }

        // position indexes displayedDatas, so it matches what the list shows. The swipe menu is
        // closed before the confirmation dialog opens.
        this@DownloadManagerActivity.binding.list.setOnItemMenuClickListener { menuBridge, position ->
            menuBridge.closeMenu()
            val data = this.displayedDatas[position]
            showDeleteDialog(data)
        }
    }

    override fun getEmptyHint(): String = "您还没有下载记录"

    /**
     * The search key is ignored and every record is shown.
     */
    override fun filterDatas(allDatas: List<Any>, searchKey: String): List<Any> = allDatas

    override fun getItemViewType2(position: Int): Int = layoutId

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseListActivity.ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsDownloadInfoCreated) = addItem(event.downloadInfo, 0)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsDownloadInfoDeleted) {
        // Searches the full listDatas rather than displayedDatas and takes the last match. If
        // nothing matches, or listDatas is null, nothing is removed.
        val data = this.listDatas?.lastOrNull { (it is GsDownloadInfo) && it.episodeId == event.episodeId }

        if (data != null) removeItem(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsDownloadInfoProgress) {
        // progress holds the total bytes at [0], the downloaded bytes at [1] and the speed in
        // bytes per second at [2]. The speed is shown only when a third entry exists and the
        // download is unfinished. For example, [1048576, 524288, 10240] gives "512 KB / 1 MB
        // 10 KB/s" and a bar at 50.
        val pos = indexOfEpisode(event.episodeId)

        if (pos >= 0) {
            (this@DownloadManagerActivity.binding.list.findViewWithTag<TextView>(sizeTag(event.episodeId)))?.run {
                if (event.progress.size > 2 && (event.progress[0] > event.progress[1])) {
                    this.text =
                            (FileUtils.byteCountToDisplaySize(event.progress[1])) + " / " +
                                    (FileUtils.byteCountToDisplaySize(event.progress[0])) + "     " +
                                    (FileUtils.byteCountToDisplaySize(event.progress[2])) + "/s"
                } else {
                    this.text =
                            (FileUtils.byteCountToDisplaySize(event.progress[1])) + " / " +
                                    (FileUtils.byteCountToDisplaySize(event.progress[0]))
                }
            }
            (this@DownloadManagerActivity.binding.list.findViewWithTag<ProgressBar>(progressTag(event.episodeId)))?.progress =
                    (event.progress[1].toFloat() * 100 / event.progress[0]).toInt()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventGsDownloadInfoUpdated) {
        // Copies the changeable fields into the instance already in the list, keeping its
        // identity, and then rebinds just that row.
        val pos = indexOfEpisode(event.downloadInfo.episodeId)

        if (pos >= 0) {
            val item = this.displayedDatas[pos]
            (item as GsDownloadInfo).copyCanChangeInfo(event.downloadInfo)
            adapter.notifyItemChanged(pos)
        }
    }

    // Tag used to find an item's size text view from progress events
    fun sizeTag(episodeId: String): String = "$episodeId-TextView-size"

    fun loadDownloads() {
        // The DAO query runs off the UI thread. The list is replaced, and the warning shown, only
        // back on the UI thread.
        doAsync {
            val items = mutableListOf<Any>()
            items.addAll(GsDownloadDao.findAll())
            var hasDownloading = false
            for (item in items) {
                // Each record is cast to GsDownloadInfo. A status of 0 means the download is in
                // progress, and any such record triggers the Wi-Fi-only warning after the list is
                // set.
                val info = item as GsDownloadInfo
                if (info.status == 0) {
                    hasDownloading = true
                }
            }

            uiThread {
                setListDatas(items)
                if (hasDownloading) {
                    DialogHelper.showWifiOnlyWarning(this@DownloadManagerActivity)
                }
            }
        }
    }

    // Tag used to find an item's progress bar from progress events
    fun progressTag(episodeId: String): String = "$episodeId-ProgressBar"

    /**
     * Linear scan that returns the first matching position in displayedDatas, or -1 when the
     * episode is not shown.
     */
    fun indexOfEpisode(episodeId: String): Int {
        var i = 0

        for (data in this.displayedDatas) {
            if (data is GsDownloadInfo && data.episodeId == episodeId) {
                return i
            }
            i++
        }

        return -1
    }

    fun showDeleteDialog(data: Any) {
        // Items that are not GsDownloadInfo get no dialog.
        if (data !is GsDownloadInfo) return

        val dialog = MaterialAlertDialogBuilder(activity)
                .setTitle("删除任务")
                .setMessage("您确定要删除此下载任务及文件吗？")
                .setPositiveButton("确定") { di, _ ->
                    GsDownloadManager.delete(data)
                    di.dismiss()
                }
                .setNegativeButton("取消") { di, _ -> di.dismiss() }

        dialog.showMaterialDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle("我的下载")
        initToolbar()

        // Records are loaded after the title and toolbar are set up.
        loadDownloads()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The settings screen is launched, but the superclass result is still returned.
        if (item.itemId == R.id.action_setting) {
            launchActivity(DownLoadSetActivity::class.java)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.download_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * downloadInfo holds the item bound last, for the click listener to use. It is null until the
     * first bind, and clicks are ignored until then.
     */
    inner class ViewHolder(rootView: View) : BaseListActivity.ItemViewHolder(rootView) {
        val nameView: TextView = rootView.findViewById<TextView>(R.id.tvName)!!
        val ctrlIcon: ImageView = rootView.findViewById<ImageView>(R.id.ivCtrl)!!
        val ctrlText: TextView = rootView.findViewById<TextView>(R.id.tvCtrl)!!
        val sizeView: TextView = rootView.findViewById<TextView>(R.id.tvSize)!!
        val progressBar: ProgressBar = rootView.findViewById<ProgressBar>(R.id.pbDownload)!!
        val typeIcon: View = rootView.findViewById<View>(R.id.ivType)!!
        var downloadInfo: GsDownloadInfo? = null

        override fun bind(data: Any, position: Int) {
            if (data !is GsDownloadInfo) return
            downloadInfo = data
            // Tags are reassigned on every bind because holders are recycled. A stale tag would
            // send one episode's progress to another row.
            sizeView.tag = sizeTag(data.episodeId)
            progressBar.tag = progressTag(data.episodeId)
            typeIcon.visibility = View.GONE
            nameView.text = data.getTitle()

            // Status: 0 downloading, 1 paused, 2 completed, 3 failed; any other status leaves the control icon as it is
            var statusKnown = true
            when (data.status) {
                1 -> {
                    ctrlText.text = "已暂停"
                    ctrlText.setTextColor(resources.getColor(R.color.text_hint))
                    ctrlIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp)
                }
                3 -> {
                    ctrlText.text = "下载失败"
                    ctrlText.setTextColor(resources.getColor(R.color.text_gray))
                    ctrlIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp)
                }
                2 -> {
                    ctrlText.text = "已完成"
                    ctrlText.setTextColor(resources.getColor(R.color.live_category_red))
                    ctrlIcon.setImageResource(R.drawable.ic_done_black_24dp)
                }
                0 -> {
                    ctrlText.text = "下载中"
                    ctrlText.setTextColor(resources.getColor(R.color.yellow))
                    ctrlIcon.setImageResource(R.drawable.ic_pause_black_24dp)
                }
                else -> statusKnown = false
            }
            // The blue tint is applied only when one of the four known statuses set the icon.
            if (statusKnown) {
                ctrlIcon.imageTintList = ColorUtils.getColorStateList2(this@DownloadManagerActivity, R.color.blue)
            }

            val progress = data.getDownloadProgress()
            // A completed item shows only its total size and hides the bar.
            if (data.status == 2) {
                sizeView.text = FileUtils.byteCountToDisplaySize(progress[0]).toString()
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE

                // A known total shows "downloaded / total" and a percentage. For example,
                // [4194304, 1048576] shows "1 MB / 4 MB" with the bar at 25.
                if (progress[0] > 0) {
                    sizeView.text =
                            (FileUtils.byteCountToDisplaySize(progress[1])) + " / " +
                                    (FileUtils.byteCountToDisplaySize(progress[0]))
                    progressBar.progress = (progress[1].toFloat() * 100 / progress[0]).toInt()
                } else {
                    // With no total known, the text and bar are reset so that a recycled row shows
                    // nothing left over from an earlier item.
                    sizeView.text = ""
                    progressBar.progress = 0
                }
            }
        }

        init {
            rootView.setOnClickListener {
                val info = downloadInfo ?: return@setOnClickListener

                // Completed items play, downloading items pause, and paused or failed items
                // resume. Any other status does nothing.
                when (info.status) {
                    2 -> {
                        // Playback starts only if the media file is still on disk and both the
                        // episode and the resource resolve. If either is null, the click is
                        // silently dropped.
                        if (File(info.getMediaFilePath()).exists()) {
                            val episode = info.getGSEpisode() ?: return@setOnClickListener
                            val resource = info.getGSResource() ?: return@setOnClickListener
                            PlayerHelper.playEpisode(this@DownloadManagerActivity.activity, episode, resource)
                        } else {
                            ToastHelper.error(this@DownloadManagerActivity, "下载的文件丢失", Toast.LENGTH_LONG).show()
                        }
                    }
                    0 -> {
                        GsDownloadManager.pauseDownload(info)
                    }
                    1, 3 -> {
                        // Paused or failed items resume only when isDownloadAllowed() returns
                        // true. Otherwise the Wi-Fi-only warning is shown.
                        if (GsDownloadManager.isDownloadAllowed()) {
                            GsDownloadManager.resumeDownload(info)
                        } else {
                            DialogHelper.showWifiOnlyWarning(this@DownloadManagerActivity)
                        }
                    }
                }
            }

            // Returning true consumes the long press, so it does not also count as a click.
            rootView.setOnLongClickListener {
                ToastHelper.info(rootView.context, R.string.download_guide, Toast.LENGTH_SHORT).show()
                true
            }
        }
    }
}
