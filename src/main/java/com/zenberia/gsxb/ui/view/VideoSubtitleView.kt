/*
 * Shows the current subtitle frame's one or two lines over the video, along with a collect icon, a
 * note icon, a note panel, a line index and a popup menu, all driven by the `subTitle` property.
 * Setting `subTitle`, changing the line mode, or receiving a word event runs `updateSubtitles`,
 * which fills the lines and icons and then calls `updateVisibility` to choose between the note
 * entry and the note panel. After every layout pass, `alignSubtitles` moves the menu icon, collect
 * icon, note entry and index label so they sit just left of the rendered text. `setIsLandscape`
 * sizes the text from the screen width and is run again when the text size event arrives. Event
 * bus registration lasts only while the view is attached.
 */
package com.zenberia.gsxb.ui.view

import balloon.ArrowAlignment
import app.balloon.ArrowSide
import app.balloon.BalloonAnimation
import databinding.VideoSubtitleBinding
import app.popup.DialogHelper
import app.config2.AppSettings
import app.player.PlayerHelper
import app.subtitle.index.SubTitleFrameDao
import app.util.ActivityStack
import app.util.ContextHolder
import app.util.EventBusUtils
import app.util.ScreenUtils
import app.util.dpToPx
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.google.android.material.transition.MaterialContainerTransform
import com.skydoves.balloon.Balloon
import com.zenberia.gsxb.R
import com.zenberia.gsxb.logic.VipFuncManager
import com.jallarix.common.model.EventNewWordAdded
import com.jallarix.common.model.EventNewWordDeleted
import com.jallarix.common.model.EventPauseVideoBecauseCover
import com.jallarix.common.model.LineVisible
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.ui.activity.note.EditNoteActivity
import com.jallarix.common.ui.view.SelectableTextView
import com.jallarix.kankan.model.EventShowSubtitleIndex
import com.jallarix.kankan.model.EventSubtitleTextSizeIndex
import config2.SpeedConfig
import kotlin.math.max
import loadmore.OnLoadMoreListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.CustomViewPropertiesKt

/**
 * 字幕视图
 */
class VideoSubtitleView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    // 翻译拦截:非会员时弹出会员提示
    val translateInterceptor = TranslateInterceptor(context)

    /**
     * 绑定
     */
    private val binding: VideoSubtitleBinding

    /**
     * 初始化
     */
    init {
        // 加载布局
        val layoutInflater = LayoutInflater.from(context)
        // Inflates with this view as parent and attaches at once, so every binding field exists
        // before the listeners below are set.
        binding = VideoSubtitleBinding.inflate(layoutInflater, this, true)
        // 点击折叠
        binding.collapseView.setOnClickListener {
            // Setting the flag before `beginDelayedTransition` and then changing visibility lets
            // the transition capture the old state and animate into the new one. If the order were
            // reversed, the change would not animate.
            expanded = false
            val transition = MaterialContainerTransform().apply {
                endView = binding.expandedView
                startView = binding.collapsedView
                addTarget(endView!!)
                scrimColor = Color.TRANSPARENT
            }
            TransitionManager.beginDelayedTransition(binding.transitionRoot, transition)
            updateVisibility()
        }
        // 点击打开
        binding.expandedView.setOnClickListener {
            // Setting `expanded` to true makes `updateVisibility` show `collapsedView` and hide
            // `expandedView`, so `expandedView` acts as the tap target that opens the note panel.
            expanded = true
            val transition = MaterialContainerTransform().apply {
                startView = binding.expandedView
                endView = binding.collapsedView
                addTarget(endView!!)
                scrimColor = Color.TRANSPARENT
            }
            TransitionManager.beginDelayedTransition(binding.transitionRoot, transition)
            updateVisibility()
        }
        // 点击菜单
        binding.ivSubtitleMenu.setOnClickListener {
            // 弹出菜单
            showMenuBalloon()
        }
        // Both lines share one interceptor, so the membership check and dialog behave the same
        // whichever line starts a translation.
        binding.tvSubTitleLine1.setTranslateInterceptor(translateInterceptor)
        binding.tvSubTitleLine2.setTranslateInterceptor(translateInterceptor)
        // 子控件位置对齐
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { alignSubtitles() }
        // The listener runs after every global layout, so the icons are placed again whenever the
        // line text or width changes.
        binding.tvSubTitleLine1.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        binding.tvSubTitleLine2.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Blocks translation for users without access: `onLoadMore` returns true (intercepted) after
     * showing the dialog, or false to let it proceed. Both the check and the dialog are given the
     * same code, 6.
     */
    class TranslateInterceptor(private val context: Context) : OnLoadMoreListener {

        override fun onReload() {
        }

        /**
         * 非会员时弹出会员提示并拦截
         */
        override fun onLoadMore(): Boolean {
            if (VipFuncManager.hasVipAccess(6)) {
                return false
            }
            DialogHelper.showVipDialog(context, 6)
            return true
        }
    }

    /**
     * The color is resolved once, when the class first loads, so `ContextHolder` must already hold
     * a context by then.
     */
    companion object {
        // 字幕颜色
        private val subtitleColor = ContextHolder.getContext().getColor(R.color.subtitle_color)
    }

    /**
     * 子控件位置对齐
     */
    private fun alignSubtitles() {
        // Works only with lines that are visible and already have a `Layout`; before the first
        // layout, `layout` is null, and such lines are skipped.
        if (binding.container.visibility == View.VISIBLE) {
            val a = binding.tvSubTitleLine1
            val b = binding.tvSubTitleLine2
            val list = ArrayList<SelectableTextView>(2)
            if (a.visibility == View.VISIBLE && a.layout != null) {
                list.add(a)
            }
            if (b.visibility == View.VISIBLE && b.layout != null) {
                list.add(b)
            }
            if (list.size > 0) {
                val minWidth = binding.container.width
                var leftPos = -1
                var rightPos = -1
                for (view in list) {
                    for (i in 0 until view.layout.lineCount) {
                        val left = view.layout.getLineLeft(i)
                        // Converts a line's left edge into container coordinates, assuming the
                        // line view is centered. For example, with a container width of 1000, a
                        // view width of 800 and a line left of 50, pos = 50 + 100 = 150.
                        val pos = (left + (minWidth - view.width) / 2).toInt()
                        // The first line seen sets both values. After that, `leftPos` keeps that
                        // first offset while `rightPos` is lowered to the smallest offset of any
                        // line.
                        if (leftPos < 0) {
                            leftPos = pos
                            rightPos = pos
                        } else {
                            rightPos = pos.coerceAtMost(rightPos)
                        }
                    }
                }
                // Places the menu icon directly left of the first line. With pos 150 and an icon
                // width of 40, its leftMargin becomes 110.
                leftPos -= binding.ivSubtitleMenu.width
                binding.ivSubtitleMenu.layoutParams = (binding.ivSubtitleMenu.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = leftPos
                }
                // Starts from the leftmost of the two offsets and reserves room for both icons. An
                // icon that is not visible gives its width back, so the remaining icons shift
                // right.
                var collectLeft = rightPos.coerceAtMost(leftPos) - binding.collectIcon.width - binding.noteIcon.width
                if (binding.collectIcon.visibility != View.VISIBLE) {
                    collectLeft += binding.collectIcon.width
                }
                if (binding.noteIcon.visibility != View.VISIBLE) {
                    collectLeft += binding.noteIcon.width
                }
                // When some line starts further left than the first line, an extra 3dp gap is
                // added.
                if (rightPos < leftPos) {
                    collectLeft -= dpToPx(3f)
                }
                binding.collectIcon.layoutParams = (binding.collectIcon.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = collectLeft
                }
                binding.expandedView.layoutParams = (binding.expandedView.layoutParams as MarginLayoutParams).apply {
                    // The note entry is placed so that it overlaps the collect icon's position by
                    // a third of its own width.
                    leftMargin = collectLeft - binding.expandedView.width / 3
                }
                binding.tvSubtitleIndex.layoutParams = (binding.tvSubtitleIndex.layoutParams as MarginLayoutParams).apply {
                    leftMargin = collectLeft - binding.tvSubtitleIndex.width - dpToPx(3f)
                }
            }
        }
    }

    /**
     * 显示笔记入口,隐藏笔记面板
     */
    private fun showSubtitlePanel() {
        binding.expandedView.visibility = View.VISIBLE
        binding.collapsedView.visibility = View.GONE
    }

    /**
     * 隐藏笔记入口和笔记面板
     */
    private fun hideSubtitlePanel() {
        binding.expandedView.visibility = View.GONE
        binding.collapsedView.visibility = View.GONE
    }

    /**
     * 关闭弹出菜单
     */
    private fun dismissMenuBalloon() {
        menuBalloon?.dismiss()
        menuBalloon = null
    }

    /**
     * 字幕是否在显示
     */
    fun isSubtitleShowing(): Boolean {
        // 0:两行都显示 1:只显示第一行
        return subTitle != null &&
                (lineVisibleMode == 0 || lineVisibleMode == 1)
                && binding.container.visibility == View.VISIBLE
    }

    /**
     * 更新可见性
     */
    private fun updateVisibility() {
        // The note text is refreshed even when the panels end up hidden. Both panels are shown
        // only when there is a subtitle with lines, the mode is not 3 and the note is not blank;
        // every other case falls through to `hideSubtitlePanel`.
        subTitle?.let { subTitle ->
            binding.noteText.text = subTitle.note
            if (subTitle.getShowLines().isNotEmpty() && lineVisibleMode != 3 &&
                !subTitle.note.isNullOrBlank()
            ) {
                if (expanded) {
                    showNotePanel()
                } else {
                    showSubtitlePanel()
                }
                return
            }
        }
        hideSubtitlePanel()
    }

    /**
     * 显示笔记面板
     */
    private fun showNotePanel() {
        binding.expandedView.visibility = View.GONE
        binding.collapsedView.visibility = View.VISIBLE
    }

    /**
     * 字幕
     */
    var subTitle: SubTitleFrame? = null
        set(value) {
            // Frames count as the same when their ids match, and two nulls also count as the same,
            // so moving to a different frame always collapses the note.
            val keepExpanded = field?.id == value?.id
            if (!keepExpanded) {
                expanded = false
            }
            // Opens the note panel when the same frame returns with a note that was blank until
            // now. This works because `noteText` still holds the old note here: `updateSubtitles`
            // below overwrites it, so this check must stay ahead of that call.
            if (keepExpanded && !expanded && binding.noteText.text.isNullOrBlank() && !value?.note.isNullOrBlank()) {
                expanded = true
            }
            field = value
            updateSubtitles()
            // The menu is closed only when the subtitle goes from a frame to null, not on every
            // frame change.
            if (value == null && !keepExpanded) {
                dismissMenuBalloon()
            }
            updateIndexLabel()
        }

    /**
     * 是否横屏
     */
    private var isLandscape = false

    /**
     * 设置是否横屏,并按屏幕尺寸更新字号
     */
    fun setIsLandscape(value: Boolean) {
        isLandscape = value
        // 按屏幕宽度(最宽按16:9计)计算字幕字号
        val displaySize = ScreenUtils.getScreenSize()
        var screenWidth = displaySize[0]
        val screenHeight = displaySize[1]
        val ratio = screenWidth.toFloat() / screenHeight.toFloat()
        // Screens wider than 16:9 are treated as 16:9. For example, 2400x1080 has a ratio of about
        // 2.22, so the width used becomes 16*1080/9 = 1920.
        if (ratio > 16f / 9f) {
            screenWidth = (16 * screenHeight / 9f).toInt()
        }
        val textSize = SpeedConfig.rateTable[AppSettings.getSubtitleTextSizeIndex()]
        // The table entry for the chosen index supplies a width factor at index 0 and a minimum
        // pixel size at index 1; the larger of the minimum and width×factor wins.
        val videoTextSize = max(textSize[1], screenWidth * textSize[0])
        // The left padding grows with the text size: at 40px it is 120px plus 12dp plus 8dp. The
        // right padding is 80% of the left.
        val marginStart = (3 * videoTextSize + PlayerHelper.getDimenPixelSize(R.dimen.dp_12) + dpToPx(8f)).toInt()
        binding.subTitleBox.setPadding(marginStart, 0, (marginStart * 0.8).toInt(), 0)
        // 分别设置各 TextView 的字体大小
        binding.tvSubTitleLine1.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTextSize * 1.08f)
        binding.tvSubTitleLine2.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTextSize)
        binding.loopRepeatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoTextSize * 1.08f * 1.10f)
        // 字幕序号字号为字幕字号的0.6倍,最小8dp
        val indexFontSize: Float = videoTextSize * 0.60f
        // At 40px the index uses 24px. Any result below 8dp is raised to 8dp.
        binding.tvSubtitleIndex.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (indexFontSize < dpToPx(8f)) dpToPx(8f).toFloat() else indexFontSize
        )
        // 按字号调整菜单图标的高度和内边距
        val lp: ViewGroup.LayoutParams = binding.ivSubtitleMenu.layoutParams
        // The menu icon is 1.46 times the text size, with 20% of that height as padding on every
        // side. At 40px this gives a height of 58 and a padding of 11.
        val height = (videoTextSize * 1.46).toInt()
        lp.height = height
        binding.ivSubtitleMenu.layoutParams = lp
        val padding = (height * 0.20f).toInt()
        CustomViewPropertiesKt.setHorizontalPadding(binding.ivSubtitleMenu, padding)
        CustomViewPropertiesKt.setVerticalPadding(binding.ivSubtitleMenu, padding)
    }

    /**
     * 字幕行可见性:0 两行 1 第一行 2 第二行 3 不显示
     */
    @LineVisible
    private var lineVisibleMode = 0

    /**
     * 设置字幕行可见性
     */
    fun setLineVisible(@LineVisible lineVisible: Int) {
        // Modes: 0 shows both lines, 1 only the first, 2 only the second, 3 none; the subtitle
        // content is re-rendered for the new mode.
        lineVisibleMode = lineVisible
        updateSubtitles()
    }

    /**
     * 是否展开笔记
     */
    private var expanded = false

    /**
     * 更新字幕显示
     */
    private fun updateSubtitles() {
        // Mode 3, a null frame and a frame with no lines all hide the whole container.
        if (subTitle != null && subTitle!!.getShowLines().isNotEmpty() && lineVisibleMode != 3) {
            binding.container.visibility = View.VISIBLE
            if (lineVisibleMode == 1 || lineVisibleMode == 0) {
                binding.tvSubTitleLine1.visibility = View.VISIBLE
                PlayerHelper.highlightText(binding.tvSubTitleLine1, subTitle!!.getShowLines()[0].text)
            } else {
                binding.tvSubTitleLine1.visibility = View.GONE
                // A hidden line also has its text and tag cleared, so no stale selection or
                // highlight remains on it.
                binding.tvSubTitleLine1.setText("", TextView.BufferType.NORMAL)
                binding.tvSubTitleLine1.tag = null
            }
            if (subTitle!!.getShowLines().size > 1) {
                if (lineVisibleMode == 2 || lineVisibleMode == 0) {
                    binding.tvSubTitleLine2.visibility = View.VISIBLE
                    PlayerHelper.highlightText(binding.tvSubTitleLine2, subTitle!!.getShowLines()[1].text)
                } else {
                    binding.tvSubTitleLine2.visibility = View.GONE
                    binding.tvSubTitleLine2.setText("", TextView.BufferType.NORMAL)
                    binding.tvSubTitleLine2.tag = null
                }
            } else {
                binding.tvSubTitleLine2.visibility = View.GONE
                binding.tvSubTitleLine2.setText("", TextView.BufferType.NORMAL)
                binding.tvSubTitleLine2.tag = null
            }
            if (subTitle!!.isCollected) {
                // INVISIBLE rather than GONE keeps the icon's measured width, which
                // `alignSubtitles` subtracts and then adds back.
                binding.collectIcon.visibility = View.VISIBLE
            } else {
                binding.collectIcon.visibility = View.INVISIBLE
            }
            if (subTitle!!.note.isNullOrBlank()) {
                binding.noteIcon.visibility = View.INVISIBLE
            } else {
                binding.noteIcon.visibility = View.VISIBLE
            }
        } else {
            binding.container.visibility = View.GONE
        }
        // Runs at the end so the note panels follow the container's new state.
        updateVisibility()
    }

    /**
     * 弹出菜单
     */
    private var menuBalloon: Balloon? = null

    /**
     * 显示弹出菜单
     */
    fun showMenuBalloon() {
        // Closing any earlier balloon first means at most one menu exists. Nothing is shown when
        // there is no frame.
        dismissMenuBalloon()
        val subTitle = subTitle ?: return
        val builder = Balloon.Builder(context)
        builder.setLayout(R.layout.custom_subtitle_menu)
        builder.o0000o0 (true)
        builder.setArrowSize(10)
        builder.setArrowOrientation(ArrowSide.BOTTOM)
        builder.o0000O0O(ArrowAlignment.ALIGN_ANCHOR)
        builder.setCornerRadius(4.0f)
        builder.setBackgroundColor(ContextCompat.getColor(context, R.color.black_light))
        builder.setBalloonAnimation(BalloonAnimation.CIRCULAR)
        // Tying the balloon to the top activity lets it follow that activity's lifecycle.
        builder.setLifecycleOwner(ActivityStack.getTopMvpActivity())
        builder.o0000OOo(true)
        builder.o0000OOO(true)
        builder.o0000Oo(false)
        builder.o0000o0O(true)
        builder.o0000Oo0(true)
        menuBalloon = builder.build()
        menuBalloon?.getContentView()?.let { view ->
            view.findViewById<ImageView>(R.id.collect_icon)?.let { collectIcon ->
                collectIcon.isSelected = subTitle.isCollected
                collectIcon.setOnClickListener {
                    // The selected state is toggled first and then copied to the frame, which is
                    // saved through `SubTitleFrameDao`. The frame is read again from
                    // `this.subTitle` at tap time, so it may differ from the one the menu was
                    // opened for.
                    collectIcon.isSelected = !collectIcon.isSelected
                    this.subTitle?.let {
                        it.isCollected = collectIcon.isSelected
                        SubTitleFrameDao.update(it, true)
                    }
                    dismissMenuBalloon()
                }
            }
        }
        menuBalloon?.getContentView()?.let { view ->
            view.findViewById<ImageView>(R.id.note_icon)?.let { noteIcon ->
                noteIcon.setOnClickListener {
                    this.subTitle?.let {
                        // The editor opens only for frames with a positive id; the menu closes
                        // either way.
                        if (it.id > 0) {
                            EditNoteActivity.start(noteIcon.context, it.id)
                        }
                    }
                    dismissMenuBalloon()
                }
            }
        }
        menuBalloon?.getContentView()?.let { view ->
            view.findViewById<ImageView>(R.id.translate_icon)?.let { translateIcon ->
                translateIcon.setOnClickListener {
                    val subTitleView = if (binding.tvSubTitleLine1.visibility == View.VISIBLE) {
                        binding.tvSubTitleLine1
                    } else {
                        binding.tvSubTitleLine2
                    }
                    subTitleView.clearFocus()
                    subTitleView.requestFocus()
                    subTitleView.selectAll()
                    subTitleView.startActionMode(subTitleView.customSelectionActionModeCallback, ActionMode.TYPE_FLOATING)
                    dismissMenuBalloon()
                }
            }
        }
        // The menu appears above the menu icon, and an event is then posted so the video can pause
        // while the menu covers it.
        menuBalloon?.showAlignTop(binding.ivSubtitleMenu)
        EventBusUtils.post2(EventPauseVideoBecauseCover())
    }

    /**
     * 界面显示
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keep the subscriptions below active
        // only while the view is in a window.
        EventBusUtils.register(this)
    }

    /**
     * 界面隐去
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    /**
     * 事件总线 -- 添加生词
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        event: EventNewWordAdded
    ) {
        // A re-render calls `highlightText` again, so the added word is reflected in the shown
        // lines.
        updateSubtitles()
    }

    /**
     * 事件总线 -- 删除生词
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        event: EventNewWordDeleted
    ) {
        // Re-renders for the same reason after a word is removed.
        updateSubtitles()
    }

    /**
     * 事件总线 -- 字幕序号显示开关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        event: EventShowSubtitleIndex
    ) {
        // Shows or hides the index according to the current setting.
        updateIndexLabel()
    }

    /**
     * 事件总线 -- 字幕字号调整
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(
        event: EventSubtitleTextSizeIndex
    ) {
        // Runs the whole sizing routine again with the stored orientation, so the new size index
        // from `AppSettings` takes effect.
        setIsLandscape(isLandscape)
    }



    /**
     * 设置底部边距
     */
    fun setBottomMargin(bottomMargin: Int) {
        val lps = binding.container.layoutParams as ConstraintLayout.LayoutParams
        lps.bottomMargin = bottomMargin
        // Assigning a copy of the params, rather than only mutating the old object, goes through
        // `setLayoutParams` so the new margin is applied.
        binding.container.layoutParams = ConstraintLayout.LayoutParams(lps)
    }

    /**
     * 设置循环次数
     */
    fun setLoopRepeatNum(num: String) {
        binding.loopRepeatText.text = num
    }

    /**
     * Positions are zero-based, so position 0 is shown as "1". The label is hidden when there is
     * no frame or when the setting is off.
     */
    private fun updateIndexLabel() {
        val subTitle = subTitle
        if (subTitle != null && AppSettings.isShowSubtitleIndex()) {
            binding.tvSubtitleIndex.visibility = View.VISIBLE
            binding.tvSubtitleIndex.text = subTitle.position.plus(1).toString()
        } else {
            binding.tvSubtitleIndex.visibility = View.GONE
        }
    }
}
