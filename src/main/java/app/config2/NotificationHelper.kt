/*
 * Builds, posts and removes the app's notifications. ensureChannel creates the channel on API 26
 * and later. createBuilder calls ensureChannel and then returns a preconfigured but unbuilt
 * NotificationCompat.Builder. showNotification and cancelNotification post or remove a
 * notification by id. buildPlayerNotification takes the player's current subtitle pair, position,
 * duration, cover and play state and fills an expanded and a collapsed RemoteViews, whose buttons
 * send broadcasts to MyReceiver.
 */
package app.config2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.media.UiStyles
import app.subtitle.SubTitlePlayer
import app.util.ContextHolder
import app.util.IdGenerator
import app.util.TimeUtils
import app.util2.booleanOrFalse
import app.util2.longOrZero
import com.zenberia.gsxb.R
import com.zenberia.gsxb.logic.VipFuncManager
import com.jallarix.kankan.model.IVideoView
import com.jallarix.kankan.receiver.MyReceiver

/**
 * Shared helpers for the app's notifications; every method resolves the system service from
 * ContextHolder.getContext(), so that context must be set before any call.
 */
object NotificationHelper {

    /**
     * Does nothing below API 26, where channels do not exist. The channel id is also used as its
     * visible name, with default importance and vibration off. Pass notificationManager to reuse
     * one the caller already holds; otherwise it is looked up from ContextHolder.
     */
    fun ensureChannel(channelId: String, notificationManager: NotificationManager? = null) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = channelId
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance).apply {
                enableVibration(false)
            }
            // Creating a channel whose id already exists is accepted by the platform, so callers
            // may run this before every notification.
            val nm = notificationManager ?: ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }

    fun createBuilder(
        channelId: String,
        ticker: String?,
        title: String,
        content: String,
        pendingIntent: PendingIntent?,
        autoCancel: Boolean,
        showTime: Long,
        priority: Int,
        visibility: Int
    ): NotificationCompat.Builder {

        // On API 26 and later a notification posted to a channel that does not exist is not shown,
        // so the channel is created before the builder refers to it.
        ensureChannel(channelId)

        val builder =
            NotificationCompat.Builder(
                ContextHolder.getContext(),
                channelId
            )
                .setSmallIcon( R.drawable.ic_notifacation )
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)

        // A showTime of zero or less leaves the builder's own default timestamp in place. Any
        // positive value replaces it, for example a start time in epoch milliseconds.
        if (showTime > 0) builder.setWhen(showTime)

        // The builder is returned unbuilt so callers can add actions or styles before calling
        // build() and passing the result to showNotification.
        builder.setPriority(priority)
            .setVisibility(visibility)
            .setOnlyAlertOnce(true)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setVibrate(null)
            .setAutoCancel(autoCancel)
        return builder
    }

    fun showNotification(id: Int, notification: Notification) {
        val notificationManager = ContextHolder.getContext().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Posting again with an id that is already showing replaces that notification instead of
        // adding a second one.
        notificationManager.notify(id, notification)
    }

    fun cancelNotification(id: Int) {
        val notificationManager = ContextHolder.getContext().getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Cancelling an id that is not showing has no effect.
        notificationManager.cancel(id)
    }

    /**
     * 构建播放通知。
     *
     * 参数：
     * - playerPresenter：播放控制器，用于获取播放状态、字幕等信息；cover：封面 Bitmap；title：通知标题；videoView：视频视图，用于获取播放进度与时长。
     *
     * 关键逻辑：
     * 1. 获取当前播放进度、字幕与主题色、封面、播放/暂停状态，设置进度条与字幕文本
     * 2. 使用 DecoratedCustomViewStyle 构建通知，并绑定播放/暂停、下一首、收藏按钮的 PendingIntent
     * 3. 同时构建大、小两种自定义视图
     * 4. 根据夜间模式切换颜色与图标，并确保播放状态按钮显示正确图标
     * 5. 返回通知对象并已设置好各按钮动作与样式
     */
    fun buildPlayerNotification(playerPresenter: SubTitlePlayer?, videoView: IVideoView?, title: String, cover: Bitmap?): Notification {
        val context = ContextHolder.getContext()
        // The channel is built inline rather than through ensureChannel because this one also
        // needs public lockscreen visibility.
        val channelId = "ChannalVideoPlayer"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = channelId
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(channelId, name, importance).apply {
                enableVibration(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            val mNotificationManager = ContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mChannel)
        }

        // Ongoing, non-auto-cancel and silent, so the user cannot swipe it away and repeated
        // updates with the same id do not sound or vibrate.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notifacation)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSilent(true)
            .setAutoCancel(false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setTicker(title)

        // 播放中的字幕与进度
        val showTime = videoView?.videoCurrentTime.longOrZero
        var playFrame = playerPresenter?.playFrame
        var firstSub: String = ""
        var secondSub: String = ""
        val subTitle = ArrayList<String>()
        // When there is no playFrame, the safe call yields null and booleanOrFalse turns it into
        // false, so no subtitle text is set.
        var isMatched: Boolean = playFrame?.isMatchTime(showTime.toInt(), 0, 0).booleanOrFalse

        // 主题与颜色
        val isNightMode: Boolean = UiStyles.isNightMode

        // 播放时长
        val totalDuration = videoView?.videoDuration ?: 1L

        // When this branch is skipped, subTitle stays empty and both views blank their two text
        // lines.
        if (playerPresenter != null && isMatched) {
            // The code indexes [0] and [1] directly, so getShowTwoLineText must return at least
            // two entries.
            val subtitleList = playFrame!!.getShowTwoLineText()
            firstSub = subtitleList[0].replace("<br>", "\n").trim()
            // A blank first line is replaced by the frame's formatted start time, so the top line
            // still shows something.
            if (firstSub.trim().isEmpty()) {
                firstSub = TimeUtils.formatHms(playFrame.getStartTime(0).toLong())
            }
            secondSub = subtitleList[1].replace("<br>", "\n").trim()
            // 只保留非空行，不足两行时补空串
            if (firstSub.isNotBlank()) subTitle.add(firstSub)
            if (secondSub.isNotBlank()) subTitle.add(secondSub)
            // Blank lines are dropped and the list is padded to two entries, so subTitle[1] is
            // always readable later. For example, "Hi" and a blank second line give ["Hi", ""].
            while (subTitle.size < 2) subTitle.add("")
        }


        // 标题颜色
        var titleColor = context.getColor(if (isNightMode) R.color.action_bar_title_night else R.color.action_bar_title_day)
        // 主颜色
        val color1 = context.getColor(if (isNightMode) R.color.playPane_control_txt_day else R.color.playPane_control_txt_night)
        // 次级颜色
        val color2 = context.getColor(if (isNightMode) R.color.playPane_control_txt_gray_day else R.color.playPane_control_txt_gray_night)
        // 播放/暂停图标
        val resPlay = if (isNightMode) R.drawable.ic_notification_play_stroke_night else R.drawable.ic_notification_play_stroke_day
        // 下一首/收藏图标（夜间/白天）
        val resNext = if (isNightMode) R.drawable.ic_notifacation_next_night else R.drawable.ic_notifacation_next_day
        val resStar = if (isNightMode) R.drawable.ic_notifacation_star_night else R.drawable.ic_notifacation_star_day

        // 自定义视图 - 大版本
        val customBigContentView = RemoteViews(context.packageName, R.layout.notification_content_big1).apply {
            this.setTextColor(R.id.title, titleColor)
            this.setTextColor(R.id.into_title_1, color1)
            this.setTextColor(R.id.into_title_2, color2)
            this.setTextColor(R.id.current_time, color1)
            this.setTextColor(R.id.total_time, color1)
            // The cover view is hidden when there is no bitmap; the bitmap call below still runs
            // with null.
            this.setViewVisibility(R.id.cover, if (cover != null) View.VISIBLE else View.GONE)
            this.setImageViewBitmap(R.id.cover, cover)
            // Without VIP access to notification control, this notice replaces the title only in
            // the expanded view. The collapsed view always shows the plain title.
            if (!VipFuncManager.hasVipAccess(VipFuncManager.VipFunctionType.TypeLockScreenCtrl)) {
                val vipStopColor = context.getColor(R.color.vip)
                this.setTextColor(R.id.title, vipStopColor)
                this.setTextViewText(R.id.title, "需要升级为VIP解锁")
            } else {
                this.setTextColor(R.id.title, titleColor)
                this.setTextViewText(R.id.title, title)
            }
            // subTitle is either empty or holds at least two entries, so reading index 1 here
            // cannot go out of range.
            if (subTitle.size > 0) {
                this.setTextViewText(R.id.into_title_1, subTitle[0])
                this.setTextViewText(R.id.into_title_2, subTitle[1])
            } else {
                this.setTextViewText(R.id.into_title_1, "")
                this.setTextViewText(R.id.into_title_2, "")
            }
            this.setTextViewText(R.id.total_time, TimeUtils.formatHmsOptionalHours(totalDuration))
            // Both values are truncated to Int and share the player's time unit. For example, a
            // duration of 90000 and a position of 30000 fill a third of the bar.
            this.setProgressBar(R.id.progress_bar, totalDuration.toInt(), showTime.toInt(), false)
            this.setTextViewText(R.id.current_time, TimeUtils.formatHmsOptionalHours(showTime))
            // While the view is started, the pause icon is shown for both themes; otherwise the
            // theme's play icon is used.
            if (playerPresenter?.isViewStarted().booleanOrFalse) {
                this.setImageViewResource(R.id.play, R.drawable.ic_notifacation_pause_night)
            } else {
                this.setImageViewResource(R.id.play, resPlay)
            }
            this.setImageViewResource(R.id.next, resNext)
            this.setImageViewResource(R.id.star, resStar)
            // 按钮类型（MyReceiver 的命令）：1 播放/暂停，3 下一句（next），4 收藏（star）
            var intent = PendingIntent.getBroadcast(
                context, IdGenerator.next(),
                MyReceiver.createIntent(1), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            this.setOnClickPendingIntent(
                R.id.play, intent
            )
            intent = PendingIntent.getBroadcast(
                context, IdGenerator.next(),
                MyReceiver.createIntent(3), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            this.setOnClickPendingIntent(
                R.id.next, intent
            )
            this.setOnClickPendingIntent(
                R.id.star, PendingIntent.getBroadcast(
                    context, IdGenerator.next(),
                    MyReceiver.createIntent(4), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }

        // The expanded view carries the time labels, the progress bar and the next and star
        // buttons.
        builder.setCustomBigContentView(customBigContentView)


        // The collapsed view has only title, subtitles, cover and a play button, and no time,
        // progress, next or star controls.
        val mSmallRemoteViews = RemoteViews(context.packageName, R.layout.notification_right).apply {
            this.setTextColor(R.id.title, titleColor)
            this.setTextColor(R.id.into_title_1, color1)
            this.setTextColor(R.id.into_title_2, color2)
            if (cover != null) {
                this.setViewVisibility(R.id.cover, View.VISIBLE)
            } else {
                this.setViewVisibility(R.id.cover, View.GONE)
            }
            this.setImageViewBitmap(R.id.cover, cover)

            this.setTextColor(R.id.title, titleColor)
            this.setTextViewText(R.id.title, title)


            if (subTitle.size > 0) {
                // Line breaks become spaces because the collapsed layout shows each subtitle on
                // one line. For example, "a\nb" is shown as "a b".
                this.setTextViewText(
                    R.id.into_title_1,
                    subTitle[0].replace("\n", " ")
                )
                this.setTextViewText(
                    R.id.into_title_2,
                    subTitle[1].replace("\n", " ")
                )
            } else {
                this.setTextViewText(R.id.into_title_1, "")
                this.setTextViewText(R.id.into_title_2, "")
            }
            if (playerPresenter?.isViewStarted().booleanOrFalse) {
                this.setImageViewResource(R.id.play, R.drawable.ic_notifacation_pause_night)
            } else {
                this.setImageViewResource(R.id.play, resPlay)
            }
            // This PendingIntent is separate from the expanded view's play button and also gets
            // its own request code.
            val intent = PendingIntent.getBroadcast(
                context, IdGenerator.next(),
                MyReceiver.createIntent(1), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            this.setOnClickPendingIntent(
                R.id.play, intent
            )
        }

        builder.setCustomContentView(mSmallRemoteViews)

        // 使用 DecoratedCustomViewStyle 包装自定义视图
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        // The result is only built, not posted; pass it to showNotification to display or refresh
        // it.
        val notification = builder.build()
        return notification
    }
}
