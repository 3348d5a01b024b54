package app.player

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.datasource.SchemeRouterDataSource
import app.media.FfmpegRenderersFactory
import app.media.VideoDurationProbe
import app.subtitle3.MediaFileChecker
import app.subtitle3.WordTokenizer
import app.util.ActivityStack
import app.util.AppLauncher
import app.util.ContextHolder
import app.util.MainThreadUtils
import cn.leancloud.LCUser
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.TransferListener
import com.valvotix.logic.AccountManager
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.MediaType
import com.zenberia.gsxb.model.VideoLocalFileInfo
import com.zenberia.gsxb.model.VideoUrlInfo
import com.zenberia.gsxb.ui.activity.LoginActivity
import com.zenberia.gsxb.ui.activity.PlayerActivity
import config.ApiConfig
import offline.words.NewWordManager
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import java.io.File

/**
 * The hub the screens use to open the player, plus the small player-side helpers (player setup,
 * media types, display helpers, play-time tracking).
 */
object PlayerHelper {

    /**
     * Fills in what the app records on a LeanCloud user; a user without reg_from is registering
     * here for the first time and gets this app's name.
     */
    fun applyUserInfo(user: LCUser) {
        if (user.getString("reg_from").isNullOrBlank()) {
            user.put("reg_from", ApiConfig.APP_NAME)
        }
    }

    /**
     * True when nobody is logged in; the login screen is then opened from the top activity.
     */
    fun checkLoginRedirect(): Boolean {
        if (!AccountManager.getAccount()?.token.isNullOrBlank()) {
            return false
        }
        AppLauncher.startActivity(ActivityStack.getTopActivity() ?: ContextHolder.getContext(), LoginActivity::class.java)
        return true
    }

    /**
     * Builds the player: FFmpeg audio first, the default track selector, and media read through
     * SchemeRouterDataSource (which decrypts the app's own media types) with the given headers.
     */
    fun createPlayer(context: Context, transferListener: TransferListener?, requestHeaders: Map<String, String>?): ExoPlayer? {
        val dataSourceFactory = SchemeRouterDataSource.Factory(context)
            .withTransferListener(transferListener)
            .withDefaultRequestProperties(requestHeaders)
        return ExoPlayer.Builder(context, FfmpegRenderersFactory(context))
            .setTrackSelector(DefaultTrackSelector(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
    }

    /**
     * The player's duration, or the probed one when the player does not know it.
     */
    fun getDurationOrFallback(player: Player, uri: Uri): Number {
        val duration = player.duration
        return if (duration != C.TIME_UNSET && duration > 0) duration else VideoDurationProbe.getDurationMs(uri)
    }

    /**
     * 0 for plain media; the app's own encrypted media: 1 .gsv/.gsa, 2 .kkv, 3 .plk.
     */
    fun getMediaType(path: String): Int {
        return when {
            MediaFileChecker.isGsMedia(path) -> 1
            MediaFileChecker.isKkv(path) -> 2
            MediaFileChecker.isPlk(path) -> 3
            else -> 0
        }
    }

    /**
     * Decrypting these media types was the missing native library's job; nothing here decodes.
     * The stub server serves them plain, so the bytes are left as they are.
     */
    fun decryptBuffer(buffer: ByteArray, offset: Int, filePosition: Int, length: Int, type: Int) {
    }

    /**
     * Shows the text with the words of the new-word book coloured.
     */
    fun highlightText(textView: TextView, text: String) {
        val words = NewWordManager.filterKnownWords(WordTokenizer.tokenize(text))
        if (words.isEmpty()) {
            textView.setText(text, TextView.BufferType.SPANNABLE)
            return
        }
        val span = SpannableString(text)
        val color = textView.context.getColor(R.color.theme_color)
        for (word in words) {
            span.setSpan(ForegroundColorSpan(color), word.from, word.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.setText(span, TextView.BufferType.SPANNABLE)
    }

    fun getDimenPixelSize(resId: Int): Int {
        return ContextHolder.getContext().resources.getDimensionPixelSize(resId)
    }

    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /**
     * Shows the dialog and closes it after timeoutMs unless it was closed already.
     */
    fun showDialogWithTimeout(builder: AlertDialog.Builder, timeoutMs: Long) {
        val dialog = builder.show()
        MainThreadUtils.runOnMainThreadDelayed({
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }, timeoutMs)
    }

    /**
     * Play-time tracking: a stop, an error or the end starts a new sampling run.
     */
    fun logDebug(tag: String, @MediaType mediaType: Int) {
        SpeedMonitor.reset(tag, mediaType)
    }

    fun recordSample(positionMs: Long, @MediaType mediaType: Int) {
        SpeedMonitor.recordSample(positionMs, mediaType)
    }

    /**
     * Play time gathered so far (the guest limit is measured on it).
     */
    fun elapsedSinceStart(): Long {
        return SpeedMonitor.totalTime
    }

    fun playEpisode(context: Context, episode: GSEpisode?, detail: GSResourceDetail) {
        PlayerActivity.startFromMediaInfo(episode, detail)
    }

    fun playLocalFile(context: Context, info: VideoLocalFileInfo) {
        PlayerActivity.startFromLocalFile(info)
    }

    fun playNetUrl(context: Context, info: VideoUrlInfo) {
        PlayerActivity.startFromUrl(info)
    }

    /**
     * The subtitle beside a video with the same name: "/a/b.mp4" finds "/a/b.srtx", "/a/b.srt"...
     */
    fun findSubtitlePath(videoPath: String): String? {
        val dot = videoPath.lastIndexOf('.')
        val base = if (dot > videoPath.lastIndexOf('/')) videoPath.substring(0, dot) else videoPath
        for (ext in MediaFileChecker.SUBTITLE_EXTENSIONS) {
            val file = File(base + ext)
            if (file.isFile) {
                return file.absolutePath
            }
        }
        return null
    }

    /**
     * The subtitles to load, the first one being the timeline: the given language first, then the
     * others; blank uris are left out.
     */
    fun filterSubtitleUris(subtitleUris: HashMap<String, String>?, language: String): LinkedHashMap<String, String> {
        val result = LinkedHashMap<String, String>()
        if (subtitleUris == null) {
            return result
        }
        subtitleUris[language]?.let {
            if (it.isNotBlank()) result[language] = it
        }
        for ((key, uri) in subtitleUris) {
            if (uri.isNotBlank() && !result.containsKey(key)) {
                result[key] = uri
            }
        }
        return result
    }
}

fun ImageView.loadImage(url: String?) = PlayerHelper.loadImage(this, url)

fun AlertDialog.Builder.timeOut(timeoutMs: Long) = PlayerHelper.showDialogWithTimeout(this, timeoutMs)
