/*
 * Coordinates episode downloads: request, pause, resume and delete calls first write the stored
 * status through GsDownloadDao and only then start or cancel the GsDownloadInfo transfer. A
 * per-task listener writes download callbacks back into the same status values, caches progress in
 * memory and posts it on the event bus. Bytes downloaded off Wi-Fi are summed to raise a throttled
 * warning dialog. startTrafficCheck takes or drops a wake lock depending on whether any record has
 * status 0. The maps and counters are plain object state; only the wake-lock check is
 * synchronized.
 */
package download

import app.config2.AppSettings
import app.config2.NotificationHelper
import app.media.DelayedTaskRunner
import app.util.EventBusUtils
import app.player.PlayerHelper
import app.popup.DialogHelper
import app.subtitle3.WakeLockHolder
import app.util.ActivityStack
import app.util.AppLauncher
import app.util.AppLogger
import app.util.ContextHolder
import app.util2.numberOrZero
import com.solratra.common.util.NetworkUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvotix.logic.AccountManager
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.zenberia.gsxb.logic.VipFuncManager
import com.zenberia.gsxb.model.EventGsDownloadInfoProgress
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.GsDownloadInfo
import com.zenberia.gsxb.ui.activity.DownloadManagerActivity
import database.GsDownloadDao
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.widget.Toast
import org.apache.commons.io.FileUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

// Download status values: 0 downloading, 1 paused, 2 completed, 3 error
object GsDownloadManager {

    /**
     * Per episode id, [totalLength, currentOffset], filled by listener progress and by
     * startDownloadWithProgress; getDownloadProgress reads it.
     */
    private val progressMap = HashMap<String, Array<Long>>()
    /**
     * Automatic resumes after an error, per episode id; canAutoRetry allows another while the
     * count is below 2, and nothing here lowers it.
     */
    private val autoRetryCounts = HashMap<String, Int>()

    /**
     * Null whenever no wake lock is held.
     */
    private var wakeLock: WakeLockHolder? = null
    /**
     * Only grows, and only with bytes counted while not on Wi-Fi.
     */
    private var totalDownloadBytes = 0L
    private const val TRAFFIC_WARN_THRESHOLD = 500 * 1024 * 1024 // 500MB
    /**
     * Value of totalDownloadBytes at the last threshold crossing; for example total 520MB with
     * baseline 0 warns and moves the baseline to 520MB, so the next check is due at 1020MB.
     */
    private var trafficWarnBaseline = 0L
    /**
     * Time of the last warning attempt, used for the five-minute throttle.
     */
    private var lastTrafficWarnTime = 0L

    /**
     * Despite its name, only decides the wake lock, reading status-0 records on a background
     * thread.
     */
    fun startTrafficCheck() {
        doAsync {
            // One check at a time, so an older result can't take the lock after a newer one dropped it.
            synchronized(GsDownloadManager) {
                val downloadingList = GsDownloadDao.findByStatus(0)
                if (downloadingList != null && downloadingList.isNotEmpty()) {
                    updateWakeLock(true)
                } else {
                    updateWakeLock(false)
                }
            }
        }
    }

    /**
     * Acquiring keeps an existing holder, so repeated true calls take only one lock; releasing
     * clears the reference so the next acquire creates a new holder.
     */
    private fun updateWakeLock(acquire: Boolean) {
        AppLogger.logError("DownloadManager  acquireWakeLock  $acquire")

        if (acquire) {
            wakeLock = wakeLock ?: WakeLockHolder(ContextHolder.getContext(), 1).also { it.acquire() }
        } else {
            wakeLock?.release()
            wakeLock = null
        }
    }

    private fun incrementRetryCount(episodeId: String) {
        val retryCount = autoRetryCounts[episodeId].numberOrZero().toInt()
        autoRetryCounts[episodeId] = retryCount + 1
    }

    /**
     * One listener per task, bound to one episode id: canceled writes status 1, error writes 3 and
     * completed writes 2.
     */
    class DownloadTaskListener(val episodeId: String, private val downloadInfo: GsDownloadInfo) : DownloadListener3() {

        /**
         * Offset at the last counted progress step; starting at 0 makes the first counted step
         * only a baseline.
         */
        private var lastProgressOffset = 0L

        private fun logMessage(msg: String) {
            AppLogger.logError(msg)
        }

        override fun warn(task: DownloadTask) {
            logMessage("OkDown  warn  ${task.url}")
        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            AppLogger.logWarning("OkDown  progress  currentOffset=${currentOffset}  totalLength=${totalLength}  ${task.url}")
            // Same order as getDownloadProgress returns, total first, which
            // startDownloadWithProgress relies on when it checks index 0.
            val progress = arrayOf(totalLength, currentOffset)
            GsDownloadManager.progressMap[episodeId] = progress
            EventBusUtils.post2(EventGsDownloadInfoProgress(episodeId, progress))

            // Traffic is accumulated only from the second progress step on; the first one sets the baseline offset
            val diff = currentOffset - lastProgressOffset
            // Smaller steps leave lastProgressOffset unchanged, so they add up into a later step:
            // last 1000, current 1020 gives 20 and is skipped, then current 1040 gives 40 and is
            // counted.
            if (diff >= 32) {
                if (lastProgressOffset > 0) {
                    GsDownloadManager.accumulateTraffic(diff)
                }
                lastProgressOffset = currentOffset
            }
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            logMessage("OkDown  connected  blockCount=${blockCount}  currentOffset=${currentOffset}  totalLength=${totalLength}  ${task.url}")

            // Written at once (not in the background), so the completed status written next can't put
            // the old length back.
            GsDownloadDao.updateTotalLength(episodeId, totalLength)
        }

        override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, List<String>>) {
            super.connectTrialStart(task, requestHeaderFields)

            logMessage("OkDown  connectTrialStart  requestHeader=${requestHeaderFields}  ${task.url}")
        }

        override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
            super.connectTrialEnd(task, responseCode, responseHeaderFields)

            logMessage("OkDown  connectTrialEnd  responseCode=${responseCode}  responseHeader=${responseHeaderFields}  ${task.url}")
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            logMessage("OkDown  retry  cause=${cause}  ${task.url}")
        }

        override fun started(task: DownloadTask) {
            logMessage("OkDown  started  ${task.url}")
        }

        override fun error(task: DownloadTask, e: Exception) {
            logMessage("OkDown  error  e=${e}  ${task.url}")

            // Written synchronously before the retry check, so the background re-read below sees 3
            // unless something changed the record in between.
            GsDownloadDao.updateStatus(episodeId, 3)

            if (canAutoRetry(episodeId)) {
                doAsync {
                    val dbDownInfo = getDownloadInfo(episodeId)
                    // A record paused or deleted meanwhile no longer has status 3 and is not
                    // retried.
                    if (dbDownInfo == null || dbDownInfo.status != 3) {
                        return@doAsync
                    }

                    // The resume runs on the UI thread, and the count is raised only after it.
                    uiThread {
                        GsDownloadManager.resumeDownload(dbDownInfo)
                        GsDownloadManager.incrementRetryCount(episodeId)
                    }
                }
            }
        }

        override fun canceled(task: DownloadTask) {
            logMessage("OkDown  canceled  ${task.url}")
            GsDownloadDao.updateStatus(episodeId, 1)
        }

        override fun completed(task: DownloadTask) {
            logMessage("OkDown  completed  ${task.url}")
            val file = task.file
            // Moves the file to getMediaFilePath when the task saved it under another name; status
            // 2 is written either way.
            if (file != null && file.exists() && file.name != downloadInfo.getMediaFileName()) {
                file.renameTo(File(downloadInfo.getMediaFilePath()))
            }
            GsDownloadDao.updateStatus(episodeId, 2)

            showCompleteNotification(downloadInfo)
        }

    }

    fun getDownloadInfo(episodeId: String): GsDownloadInfo? {
        return GsDownloadDao.findByEpisodeId(episodeId)
    }

    /**
     * Null until a progress callback or startDownloadWithProgress has stored a value.
     */
    fun getDownloadProgress(episodeId: String): Array<Long>? {
        return progressMap[episodeId]
    }

    private fun canAutoRetry(episodeId: String): Boolean {
        val count = autoRetryCounts[episodeId].numberOrZero().toInt()
        return count < 2
    }

    /**
     * refreshAllStates can pause status-0 records synchronously, so the asynchronous wake-lock
     * check that follows already sees their new status.
     */
    fun refreshDownloads() {
        refreshAllStates()
        startTrafficCheck()
    }

    /**
     * Called from the listener; bytes on Wi-Fi are not counted, and any exception is only printed.
     */
    private fun accumulateTraffic(bytes: Long) {
        try {
            if (NetworkUtil.isWifiConnected()) {
                return
            }

            totalDownloadBytes += bytes

            // The baseline moves even when checkTrafficWarning shows nothing, so each 500MB block
            // triggers at most one attempt.
            if (totalDownloadBytes - trafficWarnBaseline >= TRAFFIC_WARN_THRESHOLD) {
                checkTrafficWarning()
                trafficWarnBaseline = totalDownloadBytes
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True on Wi-Fi, or on any network when the Wi-Fi-only setting is off.
     */
    fun isDownloadAllowed() = NetworkUtil.isWifiConnected() || !AppSettings.isDownloadOnlyWifi()

    /**
     * Uses the fixed notification id 2, so each completion replaces the previous completion
     * notification; the toast appears only when a top activity exists.
     */
    private fun showCompleteNotification(downloadInfo: GsDownloadInfo) {
        val channalName = downloadInfo.getTitle()
        val intent = Intent(ContextHolder.getContext(), DownloadManagerActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(ContextHolder.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val notifyId = 2
        val notification = NotificationHelper.createBuilder(
            "ChannalDownloadInfo",
            """“$channalName” 下载完成""",
            """“$channalName”""",
            "下载完成",
            pendingIntent,
            true,
            System.currentTimeMillis(),
            1,
            1
        ).setOngoing(false).setSilent(false).build()
        NotificationHelper.showNotification(notifyId, notification)

        ActivityStack.getTopActivity()?.let { Toast.makeText(it, """“$channalName” 下载完成""", Toast.LENGTH_SHORT).show() }
    }

    /**
     * The timestamp is set before the activity checks, so an attempt with no usable activity still
     * starts the five-minute quiet period.
     */
    private fun checkTrafficWarning() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastTrafficWarnTime < (60_000 * 5)) {
            return
        }

        lastTrafficWarnTime = nowTime

        val topActivity = ActivityStack.getTopActivity() ?: return
        if (topActivity.isFinishing) {
            return
        }

        // Shown on the main thread 1.5 s later.
        DelayedTaskRunner.getInstance().runDelayed(1500) {
            showTrafficWarningDialog(topActivity)
        }
    }

    /**
     * Any exception while building or showing the dialog is dropped.
     */
    private fun showTrafficWarningDialog(act: Activity) {
        try {
            val mdb = MaterialAlertDialogBuilder(act)
                .setTitle("流量下载提醒")
                .setMessage("您有下载任务正在使用流量下载\n累计下载已超过${FileUtils.byteCountToDisplaySize(totalDownloadBytes)}")
                .setPositiveButton("去管理") { dialog, _ ->
                    AppLauncher.startActivity(act, DownloadManagerActivity::class.java)
                    dialog.dismiss()
                }
                .setNegativeButton("知道了") { dialog, _ ->
                    dialog.dismiss()
                }
            PlayerHelper.showDialogWithTimeout(mdb, 3000)
        } catch (e: Exception) {
        }
    }

    /**
     * Seeds the cache and posts the stored progress when its total length is known, so the UI
     * shows restored progress before the first callback arrives.
     */
    private fun startDownloadWithProgress(downInfo: GsDownloadInfo) {
        downInfo.startDownload()

        val progress = downInfo.getDownloadProgress()
        if (progress[0] > 0) {
            progressMap[downInfo.episodeId] = progress
            EventBusUtils.post2(EventGsDownloadInfoProgress(downInfo.episodeId, progress))
        }
    }

    /**
     * Acts only on status 0; the task is cancelled only after the status-1 write succeeds, though
     * the in-memory status stays 1 either way.
     */
    fun pauseDownload(downInfo: GsDownloadInfo) {
        if (downInfo.status == 0) {
            downInfo.status = 1
            val isSuccessful = GsDownloadDao.updateStatus(downInfo.episodeId, downInfo.status)
            if (!isSuccessful) {
                return
            }

            downInfo.cancelDownload(false)
        }
    }

    /**
     * Acts only from paused (1) or error (3) and when the network is allowed; the in-memory status
     * becomes 0 before the database write.
     */
    fun resumeDownload(downInfo: GsDownloadInfo) {
        if (!isDownloadAllowed() || (downInfo.status != 1 && downInfo.status != 3)) {
            return
        }

        downInfo.status = 0
        val isSuccessful = GsDownloadDao.updateStatus(downInfo.episodeId, downInfo.status)
        if (!isSuccessful) {
            return
        }

        startDownloadWithProgress(downInfo)
    }

    /**
     * An existing record is resumed and counts as success; a new one is saved with status 0 or 1
     * depending on the network and is started only after a successful save.
     */
    private fun createAndStartDownload(resDetail: GSResourceDetail, episode: GSEpisode, definition: Int): Boolean {
        val downInfo = GsDownloadInfo(resDetail, episode, definition)

        var isSuccessful = true
        val existingDown = getDownloadInfo(downInfo.episodeId)
        if (existingDown != null) {
            resumeDownload(existingDown)
        } else {
            downInfo.status = if (isDownloadAllowed()) 0 else 1
            isSuccessful = GsDownloadDao.save(downInfo)
            if (isSuccessful) {
                downInfo.startDownload()
            }
        }

        return isSuccessful
    }

    /**
     * On an allowed network, restarts every status-0 record; otherwise pauses each of them through
     * pauseDownload.
     */
    fun refreshAllStates() {
        if (isDownloadAllowed()) {
            val downingList = GsDownloadDao.findByStatus(0)
            downingList.forEach { startDownloadWithProgress(it) }
            return
        }

        val downingList = GsDownloadDao.findByStatus(0)
        downingList.forEach { pauseDownload(it) }
    }

    /**
     * Returns true when a record already exists or a new one was saved; returns false when there
     * is no login token, no VIP access, or the save failed.
     */
    fun requestDownload(
        resource: GSResourceDetail,
        episode: GSEpisode,
        videoDefinition: Int,
        downingLaunchActivity: Boolean = false,
    ): Boolean {
        if (AccountManager.account?.token.isNullOrBlank()) {
            PlayerHelper.checkLoginRedirect()
            return false
        }

        val topActivity = ActivityStack.getTopActivity()
        var result = false
        val downInfo = getDownloadInfo(episode.id)
        if (downInfo != null) {
            result = true
            // A downloading or completed record is not restarted and only optionally opens the
            // download manager.
            if (downInfo.status == 1 || downInfo.status == 3) {
                resumeDownload(downInfo)
            } else if (downingLaunchActivity) {
                AppLauncher.startActivity(ContextHolder.getContext(), DownloadManagerActivity::class.java)
            }
        } else if (VipFuncManager.hasVipAccess(9)) {
            result = createAndStartDownload(resource, episode, videoDefinition)
        } else if (topActivity != null) {
            DialogHelper.showVipDialog(topActivity, 9)
        }

        return result
    }

    /**
     * The record is removed first; the task is cancelled with true only after a successful delete.
     */
    fun delete(downInfo: GsDownloadInfo) {
        val isSuccessful = GsDownloadDao.delete(downInfo)
        if (!isSuccessful) {
            return
        }

        downInfo.cancelDownload(true)
    }

}
