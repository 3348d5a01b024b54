/*
 * An ObjectBox entity for one episode queued for download. It stores the episode and its resource
 * as JSON strings and parses them back when needed, to derive the media URL, file name, file path
 * and an OkDownload task. Start, cancel and progress each rebuild the task through
 * getDownloadTask, so changing episodeStr, resourceStr, videoDefinition or folderPath changes
 * which task and file they act on. Progress comes from GsDownloadManager while a transfer is
 * tracked there. Otherwise it comes from status, the finished file or OkDownload's breakpoint
 * info. status also picks the list icon and its tint.
 */
package com.zenberia.gsxb.model

import app.config.DownloadTaskFactory
import app.storage.StoragePaths
import app.subtitle3.JsonHelper
import app.util.ColorUtils
import app.util.ContextHolder
import app.util.FileUtils2
import app.util2.longOrZero
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import com.zenberia.gsxb.R
import database.GsDownloadDao
import download.GsDownloadManager
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import io.objectbox.annotation.Unique
import java.io.File
import app.util.StringUtils
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

@Entity
class GsDownloadInfo {
    /**
     * Builds a record from a resource and an episode; id, status and totalLength keep their
     * defaults until set elsewhere.
     */
    constructor(resource: GSResourceDetail, episode: GSEpisode, videoDefinition: Int) {
        setResourceInfo(resource, episode, videoDefinition)
    }

    constructor()
    @Id
    var id = 0L
    /**
     * The unique index lets the store hold at most one record per episode id.
     */
    @Index
    @Unique
    var episodeId = ""
    var episodeStr = ""
    var resourceId = ""
    var resourceStr = ""
    var totalLength = 0L        // 下载文件的总字节数
    /** 媒体列表的版本 */
    var videoDefinition = 0
    /*** 下载状态：0：正在下载或等待下载；1: 下载暂停；2：下载成功完成 */
    @DownloadStatus
    var status = 0
    /**
     * The default is read from StoragePaths.downloadDir when the object is created;
     * getMediaFilePath and getDownloadTask both build on this folder.
     */
    var folderPath = StoragePaths.downloadDir

    /**
     * status 2 gives the video icon and 0 gives the pause icon; any other value, including 1,
     * gives the start icon.
     */
    val downloadStatusImageResourcesId: Int
        get() {
            if (status == 2) {    // 下载完成的任务
                return R.drawable.mk_type_video
            } else if (status == 0) {  // 正在下载状态
                return R.drawable.mk_pause_download_7
            } else {                                    // 暂停状态
                return R.drawable.mk_start_download_7
            }
        }

    /**
     * 更新下载状态的图标到ImageView
     */
    fun updateDownloadStatusImageView(imageView: ImageView, completedToast: Boolean) {
        val context = ContextHolder.getContext()
        val imageResId = downloadStatusImageResourcesId
        val colorStateList: ColorStateList?
        imageView.visibility = View.VISIBLE
        // Only the start icon, that is status other than 0 or 2, takes the else branch below.
        if (imageResId != R.drawable.mk_start_download_7) {
            imageView.setImageResource(imageResId)
            when (imageResId) {
                // Finished items are tinted yellow and items with status 0 red.
                R.drawable.mk_type_video -> {        // 下载完成
                    colorStateList = ColorUtils.getColorStateList2(context, R.color.download_yellow)
                }
                R.drawable.mk_pause_download_7 -> {        //正在下载
                    colorStateList = ColorUtils.getColorStateList2(context, R.color.download_red)
                }
                else -> {
                    colorStateList = ColorUtils.getColorStateList2(context, R.color.download_green)
                }
            }
            imageView.imageTintList = colorStateList
        } else {                                            // 下载暂停的任务
            // For a start-icon item, completedToast true hides the view; otherwise the start icon
            // is shown; the tint is green either way.
            if (completedToast) {
                imageView.visibility = View.GONE
            } else {
                imageView.setImageResource(imageResId)
            }
            colorStateList = ColorUtils.getColorStateList2(context, R.color.download_green)
            imageView.imageTintList = colorStateList
        }
    }

    /**
     * 更新单集的资源信息，但不更新状态，大小之类的信息
     * return 返回当前对象
     */
    fun setResourceInfo(resource: GSResourceDetail, episode: GSEpisode, videoDefinition: Int): GsDownloadInfo {

        // episode.id!! throws when the id is null; resource.id!! runs after the episode fields are
        // written, so a null resource id leaves the object partly updated.
        this.episodeId = episode.id!!
        // A null JSON result is stored as an empty string, which getGSEpisode then reads as no
        // episode.
        this.episodeStr = JsonHelper.toJson(episode) ?: ""
        this.videoDefinition = videoDefinition
        this.resourceId = resource.id!!
        this.resourceStr = JsonHelper.toJson(resource) ?: ""
        return this
    }

    /**
     * 复制可以改变的信息, 如果不是同一个集数，则不做复制操作
     * return true: 成功复制
     */
    fun copyCanChangeInfo(downInfo: GsDownloadInfo): Boolean {
        // GsDownloadInfo defines no equals here, so this only rejects the very same object.
        if (this == downInfo) return false
        if (this.episodeId != downInfo.episodeId) return false

        // 状态改变信息
        this.status = downInfo.status
        this.totalLength = downInfo.totalLength
        return true;
    }

    // 获取显示文件用的标题
    fun getTitle(): String {
        val detailInfo = getGSResource()
        val episodeInfo = getGSEpisode()
        val title1 = detailInfo?.title
        // Example: resource title "Show" and episode showTitle "Ep 1" give "Show - Ep 1"; a blank
        // resource title drops the prefix.
        val titlePrefix = if (title1 != null && !StringUtils.isBlank(title1)) detailInfo?.title + " - " else ""
        val title2 = episodeInfo?.showTitle
        val title = if (title2 == null || StringUtils.isBlank(title2)) {
            // With no showTitle, the last path segment of the media URL is used, e.g.
            // ".../v/ep1.mp4" gives "ep1.mp4".
            getMediaDownloadUrl()?.let { File(it).name }
        } else {
            episodeInfo?.showTitle
        }
        return titlePrefix + title
    }


    /**
     * 获取被下载的媒体URL地址
     */
    fun getMediaDownloadUrl(): String? {
        val resourceDetail = getGSResource()
        val episode = getGSEpisode()
        // Passes the resource's mediaType, which is null when the resource can't be parsed, and
        // videoDefinition to the episode; gives null without a parsable episode.
        return episode?.getMediaUrl(resourceDetail?.mediaType,videoDefinition)
    }

    // 获取缓存文件名
    fun getMediaFileName(): String? {

        val resourceDetail = getGSResource()
        // mediaType 1 selects audioFileName; every other case, whatever videoDefinition is,
        // selects videoFileName.
        val isAudio = resourceDetail != null && resourceDetail.mediaType == 1 // 是否是音频媒体
        var videoDefinition = this.videoDefinition
        return if (isAudio) {
            getGSEpisode()?.audioFileName
        } else if (videoDefinition == 1) {
            getGSEpisode()?.videoFileName
        } else if (videoDefinition == 2) {
            getGSEpisode()?.videoFileName
        } else {
            getGSEpisode()?.videoFileName
        }
    }

    /**
     * Parses episodeStr on each call; a blank string or a parse exception yields null, and the
     * exception is printed.
     */
    fun getGSEpisode(): GSEpisode? {
        try {
            return if (!StringUtils.isBlank(episodeStr)) {
                JsonHelper.parseObject(episodeStr, GSEpisode::class.java)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Same as getGSEpisode, but for resourceStr and GSResourceDetail.
     */
    fun getGSResource(): GSResourceDetail? {
        try {
            return if (!StringUtils.isBlank(resourceStr)) {
                JsonHelper.parseObject(resourceStr, GSResourceDetail::class.java)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }    }

    // 获取缓存文件的完整文件路径
    fun getMediaFilePath(): String {
        return folderPath + "/" + getMediaFileName()
    }

    fun getDownloadTask(): DownloadTask? {
        val urlStr = getMediaDownloadUrl()
        if (urlStr != null) {
            // A null file name is passed as an empty string; with no URL there is no task, so
            // start and cancel do nothing and progress falls back to zeros.
            return DownloadTaskFactory.create(urlStr, folderPath, getMediaFileName()?:"",null)
        } else {
            return null
        }
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        // Enqueues only when status is 0 and GsDownloadManager allows downloading; the listener
        // gets the episode id and this record.
        if (status == 0) {  // 只有在未开始下载时候才执行下载操作
            val canStart = GsDownloadManager.isDownloadAllowed()
            if (canStart) {
                val downloadTask = getDownloadTask()
                downloadTask?.enqueue(GsDownloadManager.DownloadTaskListener(this.episodeId,this))
            }
        }
    }

    /**
     * 取消下载, 如果有文件，则删除本地缓存的对应文件
     * @param isDeleteFile: true: 连本地目标文件， 临时文件都删除，断点信息都删除
     */
    fun cancelDownload(isDeleteFile: Boolean) {
        val downloadTask = getDownloadTask()
        if (downloadTask != null) {
            downloadTask.cancel()
            if (isDeleteFile) {
                // With isDeleteFile, the breakpoint for this task id is removed, then the task's
                // file and the file at getMediaFilePath are deleted.
                OkDownload.with().breakpointStore().remove(downloadTask.id)
                FileUtils2.deleteFile(downloadTask.file)    //删除下载文件
                FileUtils2.deleteFile(File(getMediaFilePath()))
            }
        }
    }

    /**
     * Returns [total, current] in bytes.
     */
    fun getDownloadProgress(): Array<Long> {
        var progress = GsDownloadManager.getDownloadProgress(this.episodeId)
        if (progress != null) { // 正在下载，返回下载进度
            return progress
        }
        // 不处于下载状态
        val task = getDownloadTask()
        if (task != null) {
            // Counts as complete when status is 2 or OkDownload reports the task completed.
            if (status == 2 || StatusUtil.isCompleted(task)) { // 下载完成
                // 获取当前文件大小
                if (totalLength < 1) {
                    val file = task.file
                    // An unknown size (below 1) is read from the task's file, 0 if the file is
                    // null, and saved through GsDownloadDao. Example: a 5000-byte file gives
                    // [5000, 5000].
                    totalLength = file?.length().longOrZero()
                    GsDownloadDao.updateTotalLength(episodeId, totalLength)
                }
                progress = arrayOf(totalLength, totalLength)
            } else {    // 暂停状态，返回断点信息中的下载进度
                var currentLength: Long = 0
                // This local shadows the totalLength field, so a paused read never changes the
                // stored size; without breakpoint info the result is [0, 0].
                var totalLength: Long = 0
                val breakpointInfo = StatusUtil.getCurrentInfo(task)
                if (breakpointInfo != null) {
                    totalLength = breakpointInfo.totalLength
                    currentLength = breakpointInfo.totalOffset
                }
                progress = arrayOf(totalLength, currentLength)
            }
        }
        // A null task leaves progress null, giving [0, 0].
        return progress ?: arrayOf(0L, 0L)
    }

}
