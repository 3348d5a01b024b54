/*
 * Shows the detail page for one media resource. On first resume it loads the resource detail from
 * ResourceDetailCache, binds the cover, titles, level and label tags, and then asks the detail to
 * query its episodes through EpisodeListCallback; EpisodeAdapter renders those episodes as rows.
 * checkPurchaseAccess combines the VIP check with MediaPurchaseCache into the shared purchased
 * flag, and updatePurchaseState turns that flag and the detail's flags into the price bar, the
 * purchased badge and each row's lock icon. Paying runs showPayDialog, then showPaymentDialog,
 * then createOrder, and success ends in onPaySuccess. The companion object exposes private state
 * and actions to listener and callback classes declared outside this class, and main-thread
 * EventBus handlers refresh download rows, access and the last-watched highlight.
 */
package com.zenberia.gsxb.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solratra.common.ui.activity.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvotix.jni.VipNative
import com.valvotix.model.EventAccountChanged
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.AppConfig
import com.zenberia.gsxb.model.EventGsDownloadInfoCreated
import com.zenberia.gsxb.model.EventGsDownloadInfoUpdated
import com.zenberia.gsxb.model.EventRecentlyWatchRecordUpdated
import com.zenberia.gsxb.model.EventWeixinPayResult
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.PurchaseMediaRequest
import com.zenberia.gsxb.model.RecentlyWatchRecord
import com.zenberia.gsxb.ui.view.GsAutoLineLayout
import com.jallarix.common.model.EventVipInfoChanged
import com.jallarix.common.model.Result
import app.config.ApiClient
import app.config.AppConfigManager
import download.GsDownloadManager
import app.config.MediaPurchaseCache
import app.config.ResourceDetailCache
import database.RecentlyWatchDao
import databinding.ActivityMediaDetailsBinding
import offline.words.showMaterialDialog
import app.util2.booleanOrFalse
import app.util2.booleanOrTrue
import app.util2.hideViews
import app.util2.numberOrZero
import app.util2.showViews
import app.player.PlayerHelper.checkLoginRedirect
import app.player.loadImage
import app.media.NumberFormatter
import app.media.UiStyles
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.CustomViewPropertiesKt
import org.jetbrains.anko.Sdk27PropertiesKt
import statusbar.StatusBarUtil
import toast.ToastHelper
import transform.CornerTransform
import app.util.AppLauncher
import app.util.DrawableUtils2
import app.util.TimeUtils
import kotlin.math.abs

class MediaDetailsActivity : BaseActivity() {
    companion object {
        /**
         * Opens the page for one resource. The id travels as the "EXTRA_ID" extra that resourceId
         * reads back, so the two keys have to match.
         */
        fun start(context: Context, id: String) {
            val intent = Intent()
            intent.setClass(context, MediaDetailsActivity::class.java)
            intent.putExtra("EXTRA_ID", id)
            AppLauncher.startActivity(context, intent)
        }

        /**
         * These accessors take the activity explicitly and let listener and callback classes
         * declared elsewhere read and change private fields or call private methods. Renaming a
         * private member or changing what it means also changes what those outside classes see.
         */
        fun setSelectMode(a: MediaDetailsActivity, selectMode: Boolean) { a.selectMode = selectMode }
        fun isSelectMode(a: MediaDetailsActivity) = a.selectMode
        fun refreshEditMode(a: MediaDetailsActivity) = a.updateSelectModeViews()
        /**
         * Returns the list instance held right now, not a copy. Code that changes it changes what
         * EpisodeAdapter shows and has to notify the adapter itself.
         */
        fun getEpisodes(a: MediaDetailsActivity): MutableList<GSEpisode> = a.episodes
        fun getSelectedIds(a: MediaDetailsActivity): MutableList<String> = a.selectedIds
        fun getEpisodeAdapter(a: MediaDetailsActivity): RecyclerView.Adapter<*> = a.episodeAdapter
        fun refreshSelection(a: MediaDetailsActivity) = a.updateSelectedCountText()
        fun getResourceDetail(a: MediaDetailsActivity) = a.resourceDetail
        fun activityOf(a: MediaDetailsActivity): Activity = a.activity
        fun getPageIndex(a: MediaDetailsActivity) = a.pageIndex
        fun setPageIndex(a: MediaDetailsActivity, pageIndex: Int) { a.pageIndex = pageIndex }
        fun isPurchased(a: MediaDetailsActivity) = a.purchased
        /**
         * The main button and requestPurchase both go through showPayDialog, so both get the same
         * login check and price confirmation.
         */
        fun handleMainButtonClick(a: MediaDetailsActivity) = a.showPayDialog()
        fun requestPurchase(a: MediaDetailsActivity) = a.showPayDialog()
        /**
         * Skips both dialogs and goes straight to createOrder with the given pay type.
         */
        fun selectOption(a: MediaDetailsActivity, payType: Int) = a.createOrder(payType)
        fun showPaySuccess(a: MediaDetailsActivity) = a.onPaySuccess()
        fun onEpisodesLoaded(a: MediaDetailsActivity) = a.updateEpisodeCountText()
    }

    /**
     * Read lazily from the launching intent. A null from getParam becomes an empty string, which
     * is then passed unchanged to the DAO and cache lookups.
     */
    private val resourceId: String by lazy { getParam("EXTRA_ID", "") ?: "" }
    private lateinit var binding: ActivityMediaDetailsBinding
    /**
     * Stays null until ResourceDetailCache.loadDetail succeeds. showPayDialog, the price branch of
     * updatePurchaseState and EpisodeViewHolder.bind dereference it with !!, so they may run only
     * after the detail has arrived.
     */
    private var resourceDetail: GSResourceDetail? = null

    /**
     * Written only by checkPurchaseAccess and its callback; updatePurchaseState and row binding
     * read it.
     */
    private var purchased = false // 已购买或VIP可看

    /**
     * toolbarCollapsed records whether the collapsed styling is currently applied. scrollState
     * remembers the last offset band (0 expanded, 1 collapsed, 2 in between). Together they let
     * the offset listener, which fires on every scroll step, restyle only when the band changes.
     */
    private var toolbarCollapsed = false
    private var scrollState: Int? = null
    private var pageIndex = 0
    /**
     * Multi-select mode, switched from outside through the companion accessors and shown by
     * updateSelectModeViews.
     */
    private var selectMode = false

    private var recentlyWatchRecord: RecentlyWatchRecord? = null
    private val episodeAdapter = EpisodeAdapter()

    /**
     * Row positions in EpisodeAdapter are indexes into this list. selectedIds holds episode ids,
     * not positions.
     */
    private var episodes: ArrayList<GSEpisode> = arrayListOf()
    private val selectedIds = arrayListOf<String>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventAccountChanged) {
        // A login or account switch can change both VIP status and purchase records, so access is
        // computed again.
        checkPurchaseAccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventMainThread(event: EventGsDownloadInfoCreated) {
        // Redraws only the row whose episode matches the new download record.
        updateDownloadItem(event.downloadInfo.episodeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventWeixinPayResult) {
        // Removes the loading indicator that createOrder showed, whatever the payment result.
        hideProgress()
        if (event.isSuccess) {
            onPaySuccess()
        } else {
            ToastHelper.makeText(activity, "", 1).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventMainThread(event: EventGsDownloadInfoUpdated) {
        updateDownloadItem(event.downloadInfo.episodeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: EventVipInfoChanged) {
        checkPurchaseAccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventMainThread(event: EventRecentlyWatchRecordUpdated) {
        // Replaces the record so bind can highlight the last-watched episode and its time. A full
        // refresh is used because both the previously highlighted row and the new one may need
        // redrawing.
        recentlyWatchRecord = event.db
        episodeAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Read synchronously before initViews so that rows bound later already know the
        // last-watched episode.
        recentlyWatchRecord = RecentlyWatchDao.findByMediaId(resourceId)
        initViews()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        showLoading("")
        // On success the detail is stored, the header is bound and the episodes are queried with
        // this activity passed to EpisodeListCallback. On failure the page shows an error and
        // closes, because nothing on it works without the detail.
        ResourceDetailCache.loadDetail(resourceId, object : Result<GSResourceDetail> {
            override fun onResult(result: GSResourceDetail) {
                this@MediaDetailsActivity.resourceDetail = result
                bindDetail()
                // 查询课程
                resourceDetail?.queryEpisodes(true, EpisodeListCallback(this@MediaDetailsActivity))
            }

            override fun onError(str: String?, e: Throwable?) {
                hideProgress()
                ToastHelper.error(activity, "").show()
                finish()
            }
        })
        // Runs alongside the detail load. Whichever finishes first, bindDetail calls
        // updatePurchaseState again once the detail is set, so the bar ends up reflecting both
        // results.
        checkPurchaseAccess()
    }

    private fun initViews() {
        setSupportActionBar(binding.toolbar)
        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
        }
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back)
        binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // 状态栏沉浸
        var toolbar: Toolbar? = binding.toolbar
        if(isTablet()){//平板不添加高度
            toolbar = null
        }
        StatusBarUtil.setTranslucentMarginDefault(this, toolbar)
        StatusBarUtil.setLightStatusBarMode(this)
        Sdk27PropertiesKt.setTitleTextColor(binding.toolbar, ContextCompat.getColor(this, R.color.text_dark))
        binding.tvTitle.visibility = View.GONE

        // 平板上设置toolbar的上边距
        val params: CollapsingToolbarLayout.LayoutParams = binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        // Tablets get a top margin of two fifths of the status bar height, computed in integers:
        // 63 px gives 63/5*2 = 24. The margin is applied only while topMargin is still 0, so it is
        // never added twice.
        if(isTablet() && params.topMargin == 0){
            params.setMargins(params.leftMargin,getStatusBarHeight()/5*2,params.rightMargin,params.bottomMargin)
        }

        binding.rvEpisodes.layoutManager = LinearLayoutManager(activity)
        binding.rvEpisodes.adapter = episodeAdapter

        // 根据AppBar展开/收缩状态切换状态栏模式、Toolbar颜色和标题显示
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (verticalOffset == 0) { // 展开
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. With a totalScrollRange of 400, an offset of -400 falls in the
                // collapsed band and -150 in the middle band. The scrollState check runs each
                // band's work once per entry, and toolbarCollapsed makes the restyle happen only
                // when leaving the collapsed look.
                if (scrollState == null || scrollState != 0) {
                    scrollState = 0
                    if (toolbarCollapsed) {
                        StatusBarUtil.setTranslucentMarginDefault(this, null)
                        StatusBarUtil.setLightStatusBarMode(this)
                        toolbarCollapsed = false
                        Sdk27PropertiesKt.setTitleTextColor(binding.toolbar, ContextCompat.getColor(this, R.color.text_dark))
                        binding.tvTitle.visibility = View.GONE
                        binding.toolbar.setNavigationIcon(R.mipmap.ic_back)
                    }
                }
            } else if (abs(verticalOffset) >= binding.appBarLayout.totalScrollRange) { // 收缩
                if (scrollState == null || scrollState != 1) {
                    scrollState = 1
                    if (!toolbarCollapsed) {
                        StatusBarUtil.setStatusBarColorAlpha(this, 0x00FFFFFF, 0x01)
                        StatusBarUtil.setDarkStatusBarMode(this)
                        toolbarCollapsed = true
                        Sdk27PropertiesKt.setTitleTextColor(binding.toolbar, ContextCompat.getColor(this, R.color.text_mid_light))
                        binding.tvTitle.visibility = View.VISIBLE
                        // mutate() gives this drawable its own state, so tinting it does not
                        // recolor other users of the same resource. The other branches set a
                        // fresh, untinted icon from the resource id.
                        var drawable: Drawable? = ContextCompat.getDrawable(this@MediaDetailsActivity,R.mipmap.ic_back)
                        drawable = drawable?.mutate()
                        binding.toolbar.navigationIcon = DrawableUtils2.tintWithResource(drawable,R.color.text_light)
                    }
                }
            } else { // 伸缩
                if (scrollState == null || scrollState != 2) {
                    scrollState = 2
                    // The middle band restores the expanded styling, so the collapsed look appears
                    // only at full collapse.
                    if (toolbarCollapsed) {
                        StatusBarUtil.setTranslucentMarginDefault(this, null)
                        StatusBarUtil.setLightStatusBarMode(this)
                        toolbarCollapsed = false
                        Sdk27PropertiesKt.setTitleTextColor(binding.toolbar, ContextCompat.getColor(this, R.color.text_dark))
                        binding.toolbar.setNavigationIcon(R.mipmap.ic_back)
                        binding.tvTitle.visibility = View.GONE
                    }
                }
            }
        })

        // Each listener receives its view and this activity, and acts on the page through the
        // companion accessors.
        binding.btnMediaDownload.setOnClickListener(EnableEditClickListener(binding.btnMediaDownload,this))
        binding.btnSelectAll.setOnClickListener(SelectAllClickListener(binding.btnSelectAll,this))
        binding.btnDeselectAll.setOnClickListener(DeselectAllClickListener(binding.btnDeselectAll,this))
        binding.tvDetail.setOnClickListener(ResourceDetailClickListener(binding.tvDetail,this))
        binding.btnSort.setOnClickListener(SortDialogClickListener(binding.btnSort,this))
        binding.btnDownload.setOnClickListener(BatchDownloadClickListener(binding.btnDownload,this))
        binding.btnPurchase.setOnClickListener(DownloadButtonClickListener(binding.btnPurchase,this))
    }

    private fun showPayDialog() {
        // Stops here when checkLoginRedirect returns true, so no dialog is built.
        if (checkLoginRedirect()) return
        // Price is held in hundredths and shown with two decimals: a price of 1990 is shown as
        // 19.90. The positive button opens the payment method chooser.
        val dialog = MaterialAlertDialogBuilder(activity)
                .setTitle("")
                .setMessage("" + NumberFormatter.formatTwoDecimals(resourceDetail!!.price.toDouble() / 100) + "，是否继续？")
                .setPositiveButton("") { dialog, which ->
                    showPaymentDialog()
                    dialog.dismiss()
                }
                .setNegativeButton("") { dialog, which -> dialog.dismiss() }
        dialog.showMaterialDialog()
    }

    private fun showPaymentDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_pay, null)
        val lyWeixin = dialogView.findViewById<View>(R.id.lyWeixin)!!
        val config: AppConfig? = AppConfigManager.defaultConfig
        // The safe call yields null when there is no default config, and booleanOrFalse decides
        // the WeChat row's visibility from that.
        val showWeixin = config?.gsShowWeixinPay.booleanOrFalse()
        lyWeixin.visibility = if (showWeixin) View.VISIBLE else View.GONE
        val payBuilder = MaterialAlertDialogBuilder(activity)
                .setTitle("请选择支付方式")
                .setView(dialogView)
                .setNegativeButton("") { dialog, which -> dialog.dismiss() }
        val dialog: AlertDialog = payBuilder.showMaterialDialog()

        // The listeners are attached after the dialog is shown and each one receives that dialog.
        // The Alipay row and the WeChat row use different listener classes.
        val btnAlipay = dialogView.findViewById<View>(R.id.lyAlipay)!!
        btnAlipay.setOnClickListener(SelectModeDialogClickListener(btnAlipay,this, dialog))
        lyWeixin.setOnClickListener(PurchaseConfirmClickListener(lyWeixin,this, dialog))
    }

    /**
     * 支付完成
     */
    private fun onPaySuccess() {
        // The purchase is recorded in MediaPurchaseCache before re-checking, so the following
        // checkPurchaseAccess can report it and updatePurchaseState can unlock the bar and the
        // rows.
        MediaPurchaseCache.markPurchased(resourceId)
        checkPurchaseAccess()
        ToastHelper.success(activity, "").show()
    }

    /**
     * Public route to the same order creation that the companion's selectOption reaches.
     */
    fun purchase(payType: Int) = createOrder(payType)

    private fun createOrder(payType: Int) {
        // The loading indicator stays up until hidden, for example by the WeChat pay result
        // handler. The enqueued call's response goes to PayOrderCallback, which receives this
        // activity.
        showLoading("正在生成订单信息")
        val request = PurchaseMediaRequest(resourceId, payType)
        ApiClient.gsService.createPayOrder(request, System.currentTimeMillis())
                .enqueue(PayOrderCallback(this))
    }

    private fun getStatusBarHeight(): Int {
        // The platform's status bar height is looked up by resource name at runtime.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    // 判断当前设备是手机还是平板
    private fun isTablet(): Boolean {
        // Masks the size bits of screenLayout. Because the size constants rise from small to
        // xlarge, both large and xlarge screens count as tablets.
        return (resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * True only when the detail is VIP-exclusive and VipNative reports VIP. The && consults
     * VipNative only when the first operand is true.
     */
    private fun isVipRequired() = resourceDetail?.vipExclusive.booleanOrFalse() && VipNative.isVip(this)

    /**
     * Linear scan that rebinds the first row with a matching id. Unknown ids are ignored, and an
     * empty list gives length -1, so the loop never runs.
     */
    private fun updateDownloadItem(episodeId: String) {
        var i = 0
        val length = episodes.size - 1
        while (i <= length) {
            if (episodes[i].id == episodeId) {
                episodeAdapter.notifyItemChanged(i)
                break
            }
            i++
        }
    }

    private fun updatePurchaseState() {
        // Three cases. If an upgrade is needed, the bar is shown with fixed text. If the resource
        // is free or VIP-free, or already purchased, the bar is hidden and the badge appears only
        // when purchased. Otherwise the bar shows the price, so 990 becomes 9.90. The final full
        // refresh lets every row's lock icon follow the new state.
        if (resourceDetail?.isNeedUpgradeToVip.booleanOrFalse()) {
            binding.ivPurchased.visibility = View.GONE
            binding.rlPurchase.visibility = View.VISIBLE
            binding.tvPrice.text = ""
            binding.btnPurchase.text = ""
        } else {
            if (resourceDetail?.isFreeOrVipFree.booleanOrTrue() || purchased) {
                binding.rlPurchase.visibility = View.GONE
                if (purchased) {
                    binding.ivPurchased.visibility = View.VISIBLE
                } else {
                    binding.ivPurchased.visibility = View.GONE
                }
            } else {
                binding.rlPurchase.visibility = View.VISIBLE
                binding.tvPrice.text = "" + NumberFormatter.formatTwoDecimals(resourceDetail!!.price.toDouble() / 100)
                binding.ivPurchased.visibility = View.GONE
            }
        }
        episodeAdapter.notifyDataSetChanged()
    }

    private fun updateEpisodeCountText() {
        var episodeCountText = if (resourceDetail?.mediaType == 1) "" else ""
        // The count is appended only when episodes exist; with 12 episodes the label gains 12.
        // With none, the label keeps only the text chosen by mediaType.
        if (episodes.size > 0) {
            episodeCountText = episodeCountText + "" + episodes.size + ""
        }
        binding.tvEpisodeCount.text = episodeCountText
    }

    private fun updateSelectedCountText() {
        // Derived from selectedIds each time, so it has to be called after every selection change;
        // refreshSelection does this from outside.
        binding.tvSelectedCount.text = "" + selectedIds.size + ")"
    }

    /**
     * Leaving select mode clears selectedIds, so selection starts empty the next time the mode is
     * entered. The count text is not refreshed here. The full refresh shows or hides every row's
     * select icon.
     */
    private fun updateSelectModeViews() {
        if (selectMode){
            showViews(binding.rlSelectMode,binding.btnDownload)
            hideViews(binding.btnMediaDownload)
        }else{
            hideViews(binding.rlSelectMode,binding.btnDownload)
            showViews(binding.btnMediaDownload)
            selectedIds.clear()
        }
        episodeAdapter.notifyDataSetChanged()
    }

    private fun addLevelTag(layout: GsAutoLineLayout, layoutIndex: Int, label: String?, index: Int) {
        // Inflated without a parent, so attributes on the item's root layout params are not
        // applied. Only the first tag of the first row (layoutIndex 0, index 0, which is the age
        // range from bindDetail) gets the level tag colour.
        val tagView = LayoutInflater.from(activity).inflate(R.layout.item_media_details_tag, null)
        val tvLevel: TextView = tagView.findViewById(R.id.tvLevel)!!
        tvLevel.text = label
        val bg = if (layoutIndex == 0 && index == 0){
            UiStyles.createRoundedDrawable(activity, R.color.media_details_level_tag)
        }else{
            UiStyles.createRoundedDrawable(activity, R.color.media_details_tag)
        }
        CustomViewPropertiesKt.setBackgroundDrawable(tvLevel, bg)
        layout.addView(tagView)
    }

    private fun populateLevelTags(layout: GsAutoLineLayout, layoutIndex: Int, labels: List<String?>?) {
        // Deferred with post. The old tags are removed first, so binding again does not duplicate
        // them. Null labels leave the layout empty.
        layout.post {
            layout.removeAllViews()
            if (labels != null) {
                for (i in labels.indices) {
                    addLevelTag(layout, layoutIndex, labels[i], i)
                }
            }
        }
    }

    private fun bindDetail() {
        // Does nothing while the detail is still unknown.
        val detail = resourceDetail ?: return
        binding.tvTitle.text = detail.titleZh
        Glide.with(this)
            .load(detail.coverFileUrl)
            .apply(RequestOptions.bitmapTransform(CornerTransform(100)))
            .into(binding.ivCover)
        binding.ivBackground.loadImage(detail.coverFileUrl)

        // VIP-exclusive takes priority over free when choosing the badge image.
        if (detail.vipExclusive) { // vip专属
            binding.ivPay.visibility = View.VISIBLE
            binding.ivPay.setImageResource(R.mipmap.ic_only_vip)
        } else if (detail.isFree()) {
            binding.ivPay.visibility = View.GONE
        } else {
            binding.ivPay.visibility = View.VISIBLE
            binding.ivPay.setImageResource(R.mipmap.ic_pay)
        }

        binding.tvTitleZh.text = detail.titleZh
        binding.tvTitleEn.text = detail.titleEn
        binding.tvDetail.text = detail.detail
        binding.tvLevel.text = "" + detail.level
        binding.tvLevel.background = detail.getLevelBg(activity)
        val level1Labels: MutableList<String?> = ArrayList()
        // The age range always comes first, so the first row is never empty. For example, minAge 3
        // and maxAge 6 yield 3-6 inside the surrounding text.
        level1Labels.add("" + detail.minAge + "-" + detail.maxAge + "")
        val labelList = detail.labelList
        if (labelList != null) {
            for (label in labelList) {
                level1Labels.add(label.name)
            }
        }
        populateLevelTags(binding.gllLevel1, 0, level1Labels)
        val level2Labels: MutableList<String?> = ArrayList()
        var labels = detail.childLabelList
        if (labels != null) {
            for (label in labels) {
                level2Labels.add(label.name)
            }
        }
        // The second tag row is hidden entirely when there are no child labels.
        if (level2Labels.isNotEmpty()) {
            binding.gllLevel2.visibility = View.VISIBLE
            populateLevelTags(binding.gllLevel2, 1, level2Labels)
        } else {
            binding.gllLevel2.visibility = View.GONE
        }
        // Runs last because the price and the access flags are only known once the detail is
        // bound.
        updatePurchaseState()
    }

    /**
     * 查询购买权限
     */
    private fun checkPurchaseAccess() {
        // VIP专属课程，vip期间仅检查vip状态
        if (isVipRequired()) {
            // Skips the cache query, because VIP access already grants viewing.
            purchased = true
            updatePurchaseState()
            return
        }
        MediaPurchaseCache.checkPurchased(resourceId, object : Result<Boolean> {
            override fun onResult(r: Boolean) {
                // ORed with isVipRequired, so VIP status reported during the query still grants
                // access.
                purchased = r || isVipRequired()
                updatePurchaseState()
            }

            // 查询失败时，仅在尚未确认购买时回退为VIP状态
            override fun onError(str: String?, e: Throwable?) {
                if (!purchased) {
                    purchased = isVipRequired()
                    updatePurchaseState()
                }
            }
        })
    }

    private inner class EpisodeAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
        override fun getItemCount() = episodes.size.numberOrZero().toInt()
        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            val episode = episodes[position]
            holder.bind(episode, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): EpisodeViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_episode, parent, false)
            return EpisodeViewHolder(view)
        }
    }

    /**
     * Inner so that bind can read the activity's detail, selection, mode and purchase state
     * directly.
     */
    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val indexView: TextView = view.findViewById(R.id.tvIndex)!!
        private val titleText: TextView = view.findViewById(R.id.tvTitle)!!
        private val durationView: TextView = view.findViewById(R.id.tvDuration)!!
        private val recentTimeView: TextView = view.findViewById(R.id.tvRecentlyWatchRecordTime)!!
        private val selectIcon: ImageView = view.findViewById(R.id.ivSelect)!!
        private val downloadIcon: ImageView = view.findViewById(R.id.ivDownStatus)!!
        private val lockIcon: ImageView = view.findViewById(R.id.ivLock)!!

        private var episode: GSEpisode? = null
        private var position = 0

        fun getEpisode() = episode

        init {
            // One listener per holder. It is given the holder so that it can read the currently
            // bound episode through getEpisode at click time, since holders are reused for other
            // rows.
            view.setOnClickListener(EpisodeClickListener(view,this,this@MediaDetailsActivity))
        }

        fun bind(data: GSEpisode, position: Int) {
            episode = data
            this.position = position
            // Display numbering is 1-based: position 0 shows 1.
            indexView.text = (position + 1).toString()
            val detail = resourceDetail
            val recentlyWatchRecord = recentlyWatchRecord
            // Highlighted only for mediaType 1 when the record's episode id matches this row. The
            // else branch resets colour and visibility, because a reused row may still show a
            // previous highlight.
            if (detail != null && detail.mediaType == 1 && recentlyWatchRecord != null &&
                recentlyWatchRecord.getGSEpisodeDetail()?.id == data.id) { // 上次播放
                Sdk27PropertiesKt.setTextColor(titleText, getColor(R.color.text_theme))
                recentTimeView.visibility = View.VISIBLE
                recentTimeView.text = "" + TimeUtils.formatHms(recentlyWatchRecord.videoPlayTime)
            } else {
                recentTimeView.visibility = View.GONE
                Sdk27PropertiesKt.setTextColor(titleText, getColor(R.color.text_mid))
            }
            titleText.text = data.title
            val duration = data.duration
            if (duration.isNullOrBlank()) {
                durationView.visibility = View.GONE
            } else {
                durationView.visibility = View.VISIBLE
                durationView.text = data.duration
            }
            // 多选
            if (selectMode) {
                selectIcon.visibility = View.VISIBLE
            } else {
                selectIcon.visibility = View.GONE
            }
            // Set on every bind even outside select mode, so a hidden icon never keeps a stale
            // selection.
            selectIcon.isSelected = selectedIds.contains(data.id)

            // 下载状态
            val downloadInfo = GsDownloadManager.getDownloadInfo(data.id)
            if (downloadInfo == null) {
                downloadIcon.visibility = View.GONE
            } else {
                downloadIcon.visibility = View.VISIBLE
                downloadInfo.updateDownloadStatusImageView(downloadIcon,true)
            }

            // 购买状态
            if (!resourceDetail!!.isNeedUpgradeToVip && (resourceDetail!!.isFreeOrVipFree || purchased)) {
                lockIcon.visibility = View.GONE
            } else {
                lockIcon.visibility = View.VISIBLE
            }
        }
    }
}
