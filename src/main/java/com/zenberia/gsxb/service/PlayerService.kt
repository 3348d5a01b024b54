/*
 * Keeps a foreground player notification up while a client is bound, reached through PlayerBinder.
 * start posts the notification and reposts it three seconds later. showNotification posts at once
 * and, on an icon cache miss, loads the bitmap in the background with Glide before reposting.
 * Unbinding sets a flag that stops pending reposts, then clears the cache, cancels the
 * notification and stops the service.
 */
package com.zenberia.gsxb.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import app.config2.NotificationHelper
import app.media.HeadsetController
import app.subtitle.SubTitlePlayer
import app.util.MainThreadUtils
import com.bumptech.glide.Glide
import com.zenberia.gsxb.model.MediaPlayInfo
import com.jallarix.kankan.model.IVideoView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.WeakHashMap

class PlayerService : Service() {
    private val binder = PlayerBinder()
    /**
     * The keys are held weakly, so a cached bitmap can disappear once its URL string is no longer
     * referenced elsewhere.
     */
    private val iconCache = WeakHashMap<String, Bitmap>()
    private var headsetController: HeadsetController? = null
    /**
     * The delayed and background callbacks check this before reposting, so they stay quiet after
     * onUnbind; onBind resets it.
     */
    private var unbound = false

    inner class PlayerBinder internal constructor() : Binder() {
        fun startPlayback(
            playerPresenter: SubTitlePlayer,
            videoView: IVideoView,
            mediaPlayInfo: MediaPlayInfo
        ) = this@PlayerService.start(playerPresenter, videoView, mediaPlayInfo)

        fun showNotification(
            playerPresenter: SubTitlePlayer,
            videoView: IVideoView,
            mediaPlayInfo: MediaPlayInfo
        ) = this@PlayerService.showNotification(playerPresenter, videoView, mediaPlayInfo)
    }

    private fun start(
        playerPresenter: SubTitlePlayer,
        videoView: IVideoView,
        mediaPlayInfo: MediaPlayInfo
    ) {
        // Calls made within three seconds of the last start are ignored. startTime lives in the
        // companion object, so this debounce spans service instances.
        if (isRecentlyStarted) return
        PlayerService.startTime = System.currentTimeMillis()
        showNotification(playerPresenter, videoView, mediaPlayInfo)
        // Refresh the notification once more after a short delay
        MainThreadUtils.runOnMainThreadDelayed(
            { if (!unbound) showNotification(playerPresenter, videoView, mediaPlayInfo) }, 3000L
        )
    }

    private fun showNotification(
        playerPresenter: SubTitlePlayer,
        videoView: IVideoView,
        mediaPlayInfo: MediaPlayInfo
    ) {
        var icon: Bitmap? = null
        val iconUrl = mediaPlayInfo.iconUrl
        if (!iconUrl.isNullOrBlank()) icon =
            iconCache[iconUrl]
        // On a cache miss with a URL, an icon-less notification goes up immediately, and the
        // fetched bitmap is cached and reposted on the UI thread. A blank URL or a cache hit posts
        // directly in the else branch.
        if (icon == null && !iconUrl.isNullOrBlank()) {
            startForeground(
                1, NotificationHelper.buildPlayerNotification(
                    playerPresenter, videoView, mediaPlayInfo.name ?: "", icon
                )
            )
            doAsync {
                // submit().get() blocks this background thread until Glide returns the bitmap.
                icon = Glide.with(this@PlayerService).asBitmap()
                    .load(iconUrl).submit().get()
                if (icon != null) iconCache[iconUrl] = icon!!
                uiThread({
                    if (!unbound) startForeground(
                        1, NotificationHelper.buildPlayerNotification(
                            playerPresenter, videoView, mediaPlayInfo.name ?: "", icon
                        )
                    )
                })
            }
        } else {
            startForeground(
                1, NotificationHelper.buildPlayerNotification(
                    playerPresenter, videoView, mediaPlayInfo.name ?: "", icon
                )
            )
        }
    }

    override fun onBind(intent: Intent): IBinder {
        unbound = false
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Goes foreground at once with an empty placeholder; later calls reuse id 1 and replace
        // it.
        startForeground(
            1, NotificationHelper.buildPlayerNotification(
                null, null, "", null
            )
        )
        headsetController = HeadsetController(this, "HeadsetCtrl")
        headsetController!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (headsetController != null) headsetController!!.stop()
        headsetController = null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        unbound = true
        iconCache.clear()
        NotificationHelper.cancelNotification(1)
        stopSelf()
        // Returning false tells Android not to call onRebind on later binds.
        return false
    }

    companion object {
        var startTime = 0L
            private set

        fun getStartIntent(context: Context): Intent {
            return Intent(context, PlayerService::class.java)
        }

        val isRecentlyStarted: Boolean
            get() = System.currentTimeMillis() - startTime < 3000
    }
}
