/*
 * Shows the subtitle frames of the playing media in a RecyclerView with per-row swipe menus. It
 * highlights the current frame and can slide its whole content sideways, leaving only a narrow
 * strip visible. The list, the current frame and the open, autoCenter and showCollect flags are
 * held here. Setters and EventBus events (registered only while attached) change this state, then
 * rebind rows and recenter the current row. Slide moves start in scrollToX and are applied frame
 * by frame in computeScroll. A one-time spotlight guide points at the keep-center button.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rendara.Circle
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.zenberia.gsxb.R
import com.zenberia.gsxb.logic.VipFuncManager
import com.zenberia.gsxb.model.EventSubListLineVisibleFollowChanged
import com.jallarix.common.model.EventNewWordAdded
import com.jallarix.common.model.EventNewWordDeleted
import com.jallarix.common.model.LineVisible
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.ui.activity.note.EditNoteActivity
import com.jallarix.kankan.model.EventChangePlayerSubtitleListCollect
import com.jallarix.kankan.model.EventOnlyPlayCollected
import com.jallarix.kankan.model.EventPlayFrameUpdated
import com.jallarix.kankan.model.EventPlayerSubtitleListAutoCenterChanged
import com.jallarix.kankan.util.layoutmanager.CenterLinearLayoutManager
import com.yanzhenjie.recyclerview.SwipeMenu
import app.config2.AppSettings
import app.subtitle.index.SubTitleFrameDao
import databinding.SpotlightOverlayBinding
import app.databinding.SubtitleItemViewHolder
import app.databinding.ViewSubtitleListBinding
import app.util2.numberOrZero
import app.util2.orElse
import kotlin.math.abs
import loadmore.OnLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import app.player.ui.SubtitleActionListener
import app.player.ui.bindSubtitleFrame
import app.popup.DialogHelper
import ripple.HoleRipple
import app.media.CenterScrollHelper
import spotlight.ActivityLauncher
import spotlight.LineCallback
import spotlight.Spotlight
import spotlight.SpotlightBuilder
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import swipe.SwipeMenuItemBuilder
import app.util.ActivityStack
import app.util.ColorUtils
import app.util.DrawableUtils2
import app.util.EventBusUtils
import app.util.dpToPx

class PlayerSubtitleListView(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs) {

  private val binding = ViewSubtitleListBinding.inflate(LayoutInflater.from(context), this, true)
  /**
   * Holds the slide offset: currX is positive, and containerFrame is scrolled by its negative, so
   * the content moves right as currX grows.
   */
  private val scroller = Scroller(context)
  private val gestureListener = GestureListener()
  /**
   * Consulted only while open, from both touch hooks below.
   */
  private val gestureDetector by lazy { GestureDetector(context, gestureListener) }
  private val adapter by lazy { SubtitleAdapter() }

  /**
   * Shared by the adapter, the swipe menu handlers and the event handlers, and held by reference,
   * so the removal in onSwipeMenuItemClick changes the caller's list too.
   */
  private var subtitles: MutableList<SubTitleFrame>? = null
  /**
   * Rows are matched to this by position, not by id, in isCurrent.
   */
  private var currentFrame: SubTitleFrame? = null
  /**
   * True means the content sits at x 0; false means it is shifted to width - closeWidth. setOpen
   * changes only this flag.
   */
  private var open = true
  private var autoCenter = true
  /**
   * Stops the spotlight guide from being shown a second time during this view's life, on top of
   * the persisted setting.
   */
  private var autoCenterDone = false
  /**
   * When true, the list shows only collected frames, so uncollecting a frame removes its row.
   */
  private var showCollect = false
  @LineVisible private var lineVisibleMode = 0
  /**
   * Width of the content strip left visible when the panel is closed.
   */
  private var closeWidth = resources.getDimensionPixelSize(R.dimen.cw_swipe)
  var subtitltListCtrlListener: SubtitleActionListener? = null

  private val tintActive = ColorUtils.getColorStateList2(context, R.color.consign_btn)
  private val tintInactive = ColorUtils.getColorStateList2(context, R.color.white_transparent80)

  init {
    isClickable = false
    binding.rvSubTitle.layoutManager =
      CenterLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    binding.rvSubTitle.setSwipeMenuCreator { leftMenu, rightMenu, position ->
      createSwipeMenu(context, leftMenu, rightMenu, position)
    }
    binding.rvSubTitle.setOnItemMenuClickListener { menuBridge, position ->
      onSwipeMenuItemClick(context, menuBridge, position)
    }
    binding.rvSubTitle.adapter = adapter
    binding.ivOpenCtrl.onClick { toggleSlide() }
    binding.lySlide.onClick { toggleSlide() }
    binding.ivSearchSubTitle.onClick { subtitltListCtrlListener?.onSearchClick() }
    binding.ivEditSubTitle.onClick { subtitltListCtrlListener?.onEditClick() }
    binding.ivNewWord.onClick { subtitltListCtrlListener?.onNewWordClick() }
    // Turning the collected-only filter on needs VIP access 15; turning it off is always allowed.
    // Only an event is posted; showCollect itself changes when EventOnlyPlayCollected or
    // setShowCollect arrives.
    binding.ivCollect.onClick {
      if (showCollect.not() && VipFuncManager.hasVipAccess(15).not()) {
        DialogHelper.showVipDialog(context, 15)
      } else {
        EventBusUtils.post2(EventChangePlayerSubtitleListCollect())
      }
    }
    // Posts the toggled value instead of setting it; while registered, this view picks it up in
    // onEvent(EventPlayerSubtitleListAutoCenterChanged).
    binding.ivKeepCenter.onClick {
      EventBusUtils.post2(EventPlayerSubtitleListAutoCenterChanged(autoCenter.not()))
    }
    // A finished user drag on the list turns auto-centering off.
    binding.rvSubTitle.addOnScrollListener(AutoCenterScrollListener())
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(ev: EventSubListLineVisibleFollowChanged) {
    adapter.notifyDataSetChanged()
  }

  /**
   * Registration is paired with unregistering in onDetachedFromWindow. The layout listener applies
   * the slide position once a width is known.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    EventBusUtils.register(this)
    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    updateKeepCenterTint()
    updateCollectTint()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    EventBusUtils.unregister(this)
    viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
  }

  /**
   * While open, the detector sees touches before the children. It reports a handled gesture only
   * when onFling closes the panel, so only such a swipe is taken from the rows.
   */
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return if (open) gestureDetector.onTouchEvent(ev)
    else super.onInterceptTouchEvent(ev)
  }

  /**
   * The detector's result is ignored here; super decides whether the event is consumed.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (open) {
      gestureDetector.onTouchEvent(event)
    }
    return super.onTouchEvent(event)
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    // scrollToX jumps instead of animating while hidden, so recentering and the guide are retried
    // when the view becomes visible.
    if (visibility == View.VISIBLE) {
      autoCenterIfVisible()
      updateSpotlightHint()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(ev: EventOnlyPlayCollected) {
    showCollect = ev.isOnlyPlayCollected
    updateCollectTint()
    autoCenterIfVisible()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("UNUSED_PARAMETER")
  fun onEvent(ev: EventNewWordAdded) {
    adapter.notifyDataSetChanged()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(ev: EventPlayFrameUpdated) {
    // Matched by id, and only that row is rebound; a frame not in the list changes nothing.
    val index = subtitles?.indexOfFirst { it.id == ev.frame.id }.orElse(-1)
    if (index >= 0) {
      adapter.notifyItemChanged(index)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Suppress("UNUSED_PARAMETER")
  fun onEvent(ev: EventNewWordDeleted) {
    adapter.notifyDataSetChanged()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(ev: EventPlayerSubtitleListAutoCenterChanged) {
    autoCenter = ev.isAutoCenter
    updateKeepCenterTint()
    autoCenterIfVisible()
  }

  /**
   * Builds the right menu for one row: item 0 is always the collect toggle (grey when collected,
   * red otherwise), and item 1, the note item, is added only when id > 0. These indexes match the
   * when in onSwipeMenuItemClick. A position outside the list gets no items.
   */
  private fun createSwipeMenu(
    context: Context,
    leftMenu: SwipeMenu,
    rightMenu: SwipeMenu,
    position: Int
  ) = subtitles?.let {
    if (it.size > position) {
      val frame = it[position]
      val iconSize = dpToPx(25f)

      val itemWidth = dpToPx(65f)
      val collectDrawable = if (frame.isCollected) {
        DrawableUtils2.tintWithColor(
          DrawableUtils2.scaleToFit(context.getDrawable(R.drawable.ic_swipe_collect), iconSize),
          Color.WHITE
        )
      } else {
        DrawableUtils2.tintWithColor(
          DrawableUtils2.scaleToFit(context.getDrawable(R.drawable.ic_swipe_uncollect), iconSize),
          Color.WHITE
        )
      }
      val collectItem = SwipeMenuItemBuilder(context).apply {
        val bgColor = if (frame.isCollected) 0xFF808080.toInt() else 0xFFDA544B.toInt()
        backgroundColor(bgColor)
        image(collectDrawable)
        width(itemWidth)
        textColor(Color.WHITE)
      }
      rightMenu.addMenuItem(collectItem)

      if (frame.id > 0) {
        val noteDrawable = DrawableUtils2.tintWithColor(
          DrawableUtils2.scaleToFit(context.getDrawable(R.drawable.ic_swipe_note), iconSize),
          Color.WHITE
        )
        val noteItem = SwipeMenuItemBuilder(context).apply {
          backgroundColor(context.getColor(R.color.swipe_note_bg))
          image(noteDrawable)
          width(itemWidth)
          textColor(Color.WHITE)
        }
        rightMenu.addMenuItem(noteItem)
      }
    }
  }

  private fun onSwipeMenuItemClick(
    context: Context,
    menuBridge: SwipeMenuBridge,
    adapterPosition: Int
  ) {
    // The menu is closed first, so it does not stay open over a row that may be removed.
    menuBridge.closeMenu()
    subtitles?.let {
      if (it.size > adapterPosition) {
        val frame = it[adapterPosition]
        when (menuBridge.position) {
          0 -> {
            // The flag is flipped in memory and saved in the background with doAsync; the UI does
            // not wait for the write.
            frame.isCollected = frame.isCollected.not()
            this.doAsync { SubTitleFrameDao.update(frame, false) }
            // With the filter on, an uncollected frame leaves the list. Example: with 5 rows,
            // removing index 1 leaves 4, so count = 4 - 1 = 3 and rows 1 to 3 are rebound with
            // their new positions.
            if (frame.isCollected.not() && showCollect) {
              val index = subtitles.orEmpty().indexOf(frame)
              if (index >= 0) {
                subtitles?.removeAt(index)
                adapter.notifyItemRemoved(index)
                val count = subtitles.orEmpty().size - index
                if (count > 0) adapter.notifyItemRangeChanged(index, count)
              }
            } else {
              adapter.notifyItemChanged(adapterPosition)
            }
          }

          1 -> {
            // Same id > 0 rule that decides whether the menu has a note item.
            if (frame.id > 0) {
              EditNoteActivity.start(context, frame.id)
            }
          }
        }
      }
    }
  }

  /**
   * Centers only when auto-center is on, a current frame and a non-empty list exist, and the view
   * is visible.
   */
  private fun autoCenterIfVisible() {
    if (autoCenter && currentFrame != null && subtitles.isNullOrEmpty().not() &&
      visibility == View.VISIBLE
    ) centerCurrent()
  }

  private fun toggleSlide() {
    if (open) closeSlide() else openSlide()
  }

  /**
   * scrollToClosed needs a width, so the first layout where the width goes from 0 to positive
   * applies the current open state. A height change rebuilds a showing spotlight so it still
   * matches the button.
   */
  private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
    private var lastWidth = 0
    private var lastHeight = 0

    override fun onGlobalLayout() {
      if (lastWidth == 0 && width > 0) {
        if (open) expandSlide() else collapseSlide()
      }
      if (height > 0 && height != lastHeight) {
        reshowSpotlight()
      }
      lastWidth = width
      lastHeight = height
    }
  }

  private fun updateSpotlightHint() {
    // showSpotlight needs a top activity and dereferences it with !!, so nothing is scheduled
    // without one.
    if (ActivityStack.getTopActivity() == null) return
    // Runs just before the keep-center button's next draw, when it has been laid out and can be
    // targeted.
    OneShotPreDrawListener.add(binding.ivKeepCenter) {
      if (autoCenterDone.not() && height >= 1 && autoCenter && visibility == View.VISIBLE &&
        subtitles.isNullOrEmpty().not()
      ) {
        // The auto-center guide is shown only once
        if (AppSettings.isFuncGuided("SubAutoCenter").not()) {
          showSpotlight()
          autoCenterDone = true
          AppSettings.setFuncGuided("SubAutoCenter", true)
        }
      }
    }
  }

  private fun scrollToStart() {
    scrollToX(0)
  }

  private fun scrollToClosed() {
    if (width > 0) {
      // Example: width 400 and closeWidth 48 give x = 352, so the content is drawn 352 px to the
      // right and only its first 48 px stay visible at the right edge.
      scrollToX(width - closeWidth)
    }
  }

  /**
   * Acts only on a real change; the listener is told after the flag is updated.
   */
  private fun closeSlide() {
    if (open) {
      collapseSlide()
      open = false
      subtitltListCtrlListener?.onSlideStateChanged()
    }
  }

  /**
   * Moves the content and swaps the icon without touching open, so the layout listener can reapply
   * the state with it.
   */
  private fun collapseSlide() {
    scrollToClosed()
    binding.ivOpenCtrl.setImageResource(R.drawable.ic_swipe_collapsed)
    binding.ivOpenCtrl.imageTintList = tintActive
  }

  /**
   * Spotlights still showing; each removes itself in its onEnded callback.
   */
  private val spotlights = ArrayList<Spotlight>()

  // Rebuilds a showing spotlight so it follows the new layout
  private fun reshowSpotlight() {
    if (spotlights.isNotEmpty()) {
      showSpotlight()
    }
  }

  private fun expandSlide() {
    scrollToStart()
    binding.ivOpenCtrl.setImageResource(R.drawable.ic_swipe_expanded)
    binding.ivOpenCtrl.imageTintList = tintInactive
  }

  private fun centerCurrent() {
    if (currentFrame != null && subtitles.isNullOrEmpty().not()) {
      // Looks up the row by position through isCurrent; no scroll if the current frame is not in
      // the list.
      val index = subtitles?.indexOfFirst(::isCurrent).orElse(-1)
      if (index >= 0) scrollToCenter(index)
    }
  }

  private fun openSlide() {
    if (open.not()) {
      expandSlide()
      open = true
      subtitltListCtrlListener?.onSlideStateChanged()
    }
  }

  private fun updateKeepCenterTint() {
    if (autoCenter) {
      binding.ivKeepCenter.imageTintList = tintActive
      updateSpotlightHint()
    } else {
      binding.ivKeepCenter.imageTintList = tintInactive
    }
  }

  private fun updateCollectTint() {
    (if (showCollect) binding.ivCollect else binding.ivCollect).imageTintList = if (showCollect) tintActive else tintInactive
  }

  val centerPosition: Int?
    get() {
      // Casts the layout manager to LinearLayoutManager; init installs a
      // CenterLinearLayoutManager.
      return CenterScrollHelper.getCenterPosition(
        binding.rvSubTitle,
        binding.rvSubTitle.layoutManager as LinearLayoutManager
      )
    }

  private fun isCurrent(frame: SubTitleFrame) = (frame.position == currentFrame?.position)

  fun scrollToCenter(position: Int) {
    CenterScrollHelper.scrollToCenter(
      position,
      binding.rvSubTitle,
      binding.rvSubTitle.layoutManager as LinearLayoutManager,
      0,
      0
    )
  }

  private fun scrollToX(x: Int) {
    // While visible, animates for 500 ms from wherever the scroller is now, so a reversed toggle
    // starts from the current offset.
    if (visibility == View.VISIBLE) {
      val currX = scroller.currX
      scroller.startScroll(currX, 0, x - currX, 0, 500)
    } else {
      // While hidden, a zero-length scroll plus abortAnimation leaves currX at x, so later
      // animations start from there. The container is moved directly, without waiting for
      // computeScroll.
      scroller.startScroll(x, 0, 0, 0, 0)
      scroller.abortAnimation()
      binding.containerFrame.scrollTo(-x, 0)
    }
    // Requests a draw so computeScroll runs and applies the animation.
    invalidate()
  }

  private fun showSpotlight() {
    // Dismisses earlier spotlights first, so repeated calls from layout changes do not stack them.
    spotlights.forEach { it.dismiss() }

    val spotlightLayout = SpotlightOverlayBinding.inflate(LayoutInflater.from(context))

    // The ripple grows from the 20 dp circle radius to three times it, 60 dp.
    val radius = dpToPx(20f).toFloat()
    val target = SpotlightBuilder.Builder().apply {
      target(binding.ivKeepCenter)
      shape(Circle(radius))
      effect(HoleRipple(radius, radius * 3, context.getColor(R.color.white_transparent50)))
      overlay(spotlightLayout.root)
      listener(object : LineCallback {
        override fun onStarted() {
        }

        override fun onEnded() {}
      })
    }.build()
    // lateinit lets the onEnded callback refer to the spotlight it is built into.
    lateinit var spotlight: Spotlight
    spotlight = Spotlight.Builder(ActivityStack.getTopActivity()!!)
      .config(target)
      .backgroundColor(0xEE181C26.toInt())
      .duration(1000L)
      .interpolator(DecelerateInterpolator(2f))
      .listener(object : ActivityLauncher {
        override fun onStarted() {
        }

        override fun onEnded() {
          spotlights.remove(spotlight)
        }
      })
      .build()
    spotlights.add(spotlight)
    spotlight.show()

    spotlightLayout.close.setOnClickListener { spotlight.dismiss() }
  }

  override fun computeScroll() {
    super.computeScroll()
    // Each animation step moves the container by the negative of currX and schedules another draw,
    // until the scroller reports it is finished.
    if (scroller.computeScrollOffset()) {
      binding.containerFrame.scrollTo(-scroller.currX, -scroller.currY)
      postInvalidate()
    }
  }

  fun setThumbInfoViewVisible(visible: Boolean) {
    binding.linearLayout2.visibility = if (visible) View.VISIBLE else View.GONE
  }

  /**
   * The title and the thumb-info row are shown or hidden together.
   */
  fun setTitleViewVisible(visible: Boolean) {
    binding.textView.visibility = if (visible) View.VISIBLE else View.GONE
    binding.linearLayout2.visibility = if (visible) View.VISIBLE else View.GONE
  }

  inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
      e1: MotionEvent?,
      e2: MotionEvent,
      velocityX: Float,
      velocityY: Float
    ): Boolean {
      // With no start event there is no distance to measure, so the fling is not handled.
      e1 ?: return false
      val dx = (e2.x - e1.x).toInt()
      val dy = (e2.y - e1.y).toInt()

      // Only a rightward fling of at least 50 dp, drifting less than 20 dp vertically, closes the
      // panel. Example: dx 60 dp and dy 10 dp close it; any leftward fling does not.
      return if (dx >= dpToPx(50f) && abs(dy) < dpToPx(20f) && open) {
        closeSlide()
        true
      } else {
        false
      }
    }
  }

  fun isOpen() = open

  /**
   * Sets only the flag: the content is not moved and no listener is called.
   */
  fun setOpen(open: Boolean) {
    this.open = open
  }

  fun isAutoCenter() = autoCenter

  fun isShowCollect() = showCollect

  fun setCloseWidth(closeWidth: Int) {
    this.closeWidth = closeWidth
    // Reapplies the closed offset so the visible strip matches the new width.
    if (open.not()) scrollToClosed()
  }

  fun setLineVisible(@LineVisible visible: Int) {
    lineVisibleMode = visible
    adapter.notifyDataSetChanged()
  }

  fun setShowCollect(showCollect: Boolean) {
    this.showCollect = showCollect
    updateCollectTint()
    autoCenterIfVisible()
  }

  fun setCurrentFrame(frame: SubTitleFrame?) {
    // A null frame leaves the current highlight unchanged.
    if (frame == null) return

    // Found before currentFrame is replaced, because isCurrent reads currentFrame.
    val preIndex = if (currentFrame != null) subtitles?.indexOfFirst(::isCurrent).orElse(-1) else -1
    val contentSame = currentFrame?.run {
      position == frame.position &&
          startTime == frame.startTime &&
          endTime == frame.endTime
    } ?: false
    // Rows are rebound and recentered when the position or times differ, or when the collected
    // flag, note or lines differ. The first frame always counts as changed, since both checks
    // default to false. If only the note changed, the old and new index are the same row, and it
    // is rebound twice.
    val noteSame =
      currentFrame?.run { isCollected == frame.isCollected && note == frame.note && linesStr == frame.linesStr }
        ?: false
    currentFrame = frame
    if (contentSame.not() || noteSame.not()) {
      if (preIndex >= 0) adapter.notifyItemChanged(preIndex)
      subtitles?.indexOfFirst(::isCurrent).orElse(-1).let {
        if (it >= 0) adapter.notifyItemChanged(it)
      }
      autoCenterIfVisible()
    }
  }

  fun setAutoCenter(autoCenter: Boolean) {
    this.autoCenter = autoCenter
    updateKeepCenterTint()
    autoCenterIfVisible()
  }

  fun setTitle(title: String) {
    binding.textView.text = title
  }

  /**
   * Posts auto-center off when a state after DRAGGING arrives, that is, when the user's drag ends.
   * Programmatic smooth scrolls never enter DRAGGING, so they leave auto-center on.
   */
  class AutoCenterScrollListener : RecyclerView.OnScrollListener() {
    var lastState = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
        if (lastState == RecyclerView.SCROLL_STATE_DRAGGING) {
          EventBusUtils.post2(EventPlayerSubtitleListAutoCenterChanged(false))
        }
      }
      lastState = newState
    }
  }

  /**
   * Every row is rebound; the list is kept by reference, not copied.
   */
  fun setShowSubtitles(frames: MutableList<SubTitleFrame>?) {
    subtitles = frames
    adapter.notifyDataSetChanged()
  }

  private inner class SubtitleAdapter : RecyclerView.Adapter<SubtitleViewHolder>() {
    override fun onBindViewHolder(holder: SubtitleViewHolder, position: Int) {
      // subtitles must be non-null here; rows exist only while getItemCount is above zero.
      holder.bind(subtitles!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubtitleViewHolder {
      return SubtitleViewHolder(LayoutInflater.from(context)
          .inflate(R.layout.subtitle_item, parent, false))
    }

    override fun getItemCount() = subtitles?.size.numberOrZero()
  }

  /**
   * These colors are declared after the init block but are read only in bind, which runs during
   * layout, after construction.
   */
  private val activeTextColor =
    ColorUtils.getColorStateList2(context, R.color.player_subtitle_active)
  private val highlightTextColor =
    ColorUtils.getColorStateList2(context, R.color.player_subtitle_playing_highlight)
  private val normalTextColor =
    ColorUtils.getColorStateList2(context, R.color.player_subtitle_normal)

  private inner class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = SubtitleItemViewHolder.bind(itemView)

    // Connects the translate controls in both lines of one row to VIP checks and frame selection.
    inner class FrameTranslateListener(private val frame: SubTitleFrame) : OnLoadMoreListener {
      override fun onLoadMore(): Boolean {
        // Returns true, blocking the load and showing the VIP dialog, when VIP access 6 is
        // missing.
        return VipFuncManager.hasVipAccess(6).not().also {
          if (it) {
            DialogHelper.showVipDialog(
              context,
              6
            )
          }
        }
      }

      // Selects this frame like a row click and reopens a closed panel.
      override fun onReload() {
        subtitltListCtrlListener?.onItemClick(frame)
        if (!open) toggleSlide()
      }
    }

    fun bind(frame: SubTitleFrame, position: Int) {
      val translateListener = FrameTranslateListener(frame)
      binding.line1.setTranslateInterceptor(translateListener)
      binding.line2.setTranslateInterceptor(translateListener)
      // The current row is fully opaque and other rows use 0.9. Secondary views are dimmed
      // further, for example the index to 0.9 - 0.2 = 0.7 and the time to 0.75 on other rows.
      var alpha = 1f
      if (isCurrent(frame)) {
        binding.vCurBg.visibility = View.VISIBLE
        binding.ivPlaying.visibility = View.VISIBLE
        binding.indexText.setTextColor(activeTextColor)
        binding.line1.setTextColor(0xFFA0DCFF.toInt())
        binding.line2.setTextColor(highlightTextColor)
      } else {
        alpha = 0.9f
        binding.vCurBg.visibility = View.GONE
        binding.ivPlaying.visibility = View.GONE
        binding.indexText.setTextColor(normalTextColor)
        binding.line1.setTextColor(normalTextColor)
        binding.line2.setTextColor(normalTextColor)
      }
      // 1: first line only, 2: second line only, 3: no lines
      if (AppSettings.isSubListLineVisibleFollow() && lineVisibleMode != 0) {
        when (lineVisibleMode) {
          1 -> {
            binding.line1.visibility = View.VISIBLE
            binding.line2.visibility = View.INVISIBLE
          }
          2 -> {
            binding.line1.visibility = View.INVISIBLE
            binding.line2.visibility = View.VISIBLE
          }
          3 -> {
            binding.line1.visibility = View.INVISIBLE
            binding.line2.visibility = View.INVISIBLE
          }
        }
      } else {
        binding.line1.visibility = View.VISIBLE
        binding.line2.visibility = View.VISIBLE
      }
      binding.ivPlaying.alpha = alpha - 0.2f
      binding.indexText.alpha = alpha - 0.2f
      binding.line1.alpha = alpha
      binding.line2.alpha = alpha
      binding.collectIcon.alpha = alpha - 0.2f
      binding.noteIcon.alpha = alpha - 0.2f
      binding.divider.alpha = alpha - 0.15f
      binding.timeText.alpha = alpha - 0.15f
      binding.bindSubtitleFrame(frame, position)
      binding.root.onClick {
        // Tapping the current row does nothing; choosing another row needs VIP access 14 and also
        // reopens a closed panel.
        if (isCurrent(frame).not()) {
          if (VipFuncManager.hasVipAccess(14)) {
            subtitltListCtrlListener?.onItemClick(frame)
            if (open.not()) toggleSlide()
          } else {
            DialogHelper.showVipDialog(context, 14)
          }
        }
      }
    }
  }
}
