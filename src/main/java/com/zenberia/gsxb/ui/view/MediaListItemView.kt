/*
 * Shows a paged list of media resources in a RelativeLayout, filled either by a keyword search or
 * by a level listing, depending on which of setKeyword or setListType was called last. The paged
 * recycler asks its data source for each page, and the data source sends the matching request with
 * Retrofit. It then filters the returned items on a background thread and hands both the filtered
 * list and the raw count back to the page listener on the UI thread. Each row is a ViewHolder that
 * binds one GSResourceDetail. A tap on a row opens the details page, opens the VIP purchase page,
 * or plays the media, after a purchase check where one is needed.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.MediaListResponse
import com.zenberia.gsxb.ui.activity.BuyVipActivity
import com.zenberia.gsxb.ui.activity.MediaDetailsActivity
import com.jallarix.common.model.Result
import app.config.ApiClient
import app.config.AppConfigManager
import app.config.MediaPurchaseCache
import database.RecentlyWatchDao
import app.databinding.PageRecyclerBinding
import app.util2.booleanOrFalse
import app.util2.numberOrZero
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.player.ui.PageLoadListener
import app.player.PlayerHelper.loadImage
import app.player.PlayerHelper.playEpisode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.ActivityStack
import app.util.AppLauncher
import app.util.DeviceInfo
import app.util.dpToPx

class MediaListItemView : RelativeLayout {

    /**
     * Inflated and attached to this view in the primary constructor; it holds the paged recycler
     * that every load and reset goes through.
     */
    private val binding: PageRecyclerBinding
    /**
     * Stays null unless the three-argument constructor sets it; it is passed as the media type
     * filter to both the search and the level requests.
     */
    private var mediaType: Int? = null
    /**
     * Counts page-0 responses in level mode; once it is above zero, each later page-0 load fires
     * onCallback before its request.
     */
    private var loadedCount = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = PageRecyclerBinding.inflate(LayoutInflater.from(context), this, true)
        // The data source below implements only row creation and page loading; setData, getData
        // and refresh are left empty.
        binding.pageRecyclerView.setPageCount(20)
        binding.pageRecyclerView.setPageGenerater(object : PagedDataSource {

            override fun createViewHolder(parent: ViewGroup): GsPageRecyclerView.PageViewHolder =
                ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rcmd_media, parent, false))

            override fun setData(datas: List<Any>) {}
            override fun getData(): MutableList<Any>? = null
            override fun refresh() {}

            // Picks the request from loadMode at call time. Mode 1 searches by keyword, and any
            // other value lists by listType; pageIndex is sent as the from argument.
            override fun loadPage(pageIndex: Int, pageSize: Int, lis: PageLoadListener<Any>) {
                if (loadMode == 1) {
                    // A null keyword is sent as an empty string, and the current time is added as
                    // a timestamp parameter on every call.
                    val call = ApiClient.gsService.searchMedia(
                        text = keyword.orEmpty(),
                        mediaType = mediaType,
                        from = pageIndex,
                        size = pageSize,
                        sort = null,
                        timestamp = System.currentTimeMillis()
                    )
                    call.enqueue(object : Callback<MediaListResponse> {
                        override fun onFailure(call: Call<MediaListResponse>, t: Throwable) {
                            // A network failure passes the throwable's message to the listener, so
                            // the recycler can mark this page as failed.
                            lis.onLoadFailed(pageIndex, t.message)
                        }

                        override fun onResponse(call: Call<MediaListResponse>, response: Response<MediaListResponse>) {
                            val body = response.body()
                            // A null body or a false isSuccess both go to the else branch, which
                            // reports the failure with no message.
                            if (body?.isSuccess.booleanOrFalse()) {
                                val originalDataList = body?.data ?: ArrayList(0)
                                // Filtering runs off the main thread, and the listener is called
                                // back on the UI thread. The view is the receiver: uiThread skips
                                // its block once the receiver is collected, and nothing holds
                                // this callback after onResponse.
                                this@MediaListItemView.doAsync {
                                    val filteredDataList = filterVisibleResources(originalDataList)
                                    uiThread {
                                        lis.onLoadSucceeded(pageIndex, filteredDataList, originalDataList.size)
                                        // 审核版本下部分资源被过滤，继续请求下一页
                                        val size = body?.data?.size
                                        // The check only runs in the review build, where the
                                        // configured review version equals this device's version
                                        // number. Example: a page returns 20 items and 3 are
                                        // hidden, so the listener gets 17 rows with an original
                                        // size of 20, and then loadNextPage(20) is requested. An
                                        // empty page stops this chain.
                                        if (size.numberOrZero() > 0 && (AppConfigManager.defaultConfig?.let { it.gsSubmitReviewVersionInt == DeviceInfo.getVersionNumber() } == true)) {
                                            binding.pageRecyclerView.loadNextPage(size.numberOrZero())
                                        }
                                    }
                                }
                            } else {
                                lis.onLoadFailed(pageIndex, null)
                            }
                        }
                    })
                } else {
                    // The first page-0 load in level mode does not fire the callback, because
                    // loadedCount is still 0; only later page-0 loads, such as after resetState,
                    // do.
                    if (loadedCount > 0 && pageIndex == 0) {
                        onCallback?.invoke()
                    }
                    // Same flow as the search branch, except that listType is sent as the level
                    // instead of a keyword.
                    val call = ApiClient.gsService.searchMediaByLevel(
                        level = listType,
                        mediaType = mediaType,
                        from = pageIndex,
                        size = pageSize,
                        sort = null,
                        timestamp = System.currentTimeMillis()
                    )
                    call.enqueue(object : Callback<MediaListResponse> {
                        override fun onFailure(call: Call<MediaListResponse>, t: Throwable) {
                            lis.onLoadFailed(pageIndex, t.message)
                        }

                        override fun onResponse(call: Call<MediaListResponse>, response: Response<MediaListResponse>) {
                            // Counted before the success check, so a failed page-0 response still
                            // counts as loaded.
                            if (pageIndex == 0) loadedCount++
                            val body = response.body()
                            if (body?.isSuccess.booleanOrFalse()) {
                                val originalDataList = body?.data ?: ArrayList(0)
                                this@MediaListItemView.doAsync {
                                    val filteredDataList = filterVisibleResources(originalDataList)
                                    uiThread {
                                        lis.onLoadSucceeded(pageIndex, filteredDataList, originalDataList.size)
                                        // 审核版本下部分资源被过滤，继续请求下一页
                                        val size = body?.data?.size
                                        if (size.numberOrZero() > 0 && (AppConfigManager.defaultConfig?.let { it.gsSubmitReviewVersionInt == DeviceInfo.getVersionNumber() } == true)) {
                                            binding.pageRecyclerView.loadNextPage(size.numberOrZero())
                                        }
                                    }
                                }
                            } else {
                                lis.onLoadFailed(pageIndex, null)
                            }
                        }
                    })
                }
            }
        })
        binding.pageRecyclerView.clearItemDecorations()
    }

    /**
     * The primary constructor runs first, so the data source exists before mediaType is set; the
     * field is read only when a page is loaded.
     */
    constructor(context: Context, attrs: AttributeSet?, mediaType: Int?) : this(context, attrs) {
        this.mediaType = mediaType
    }

    private var listType = 1
    /**
     * Switches to level mode and resets the recycler so that paging starts again with the new
     * level.
     */
    fun setListType(type: Int) {
        listType = type
        loadMode = 0
        binding.pageRecyclerView.resetState()
    }

    private var keyword: String? = ""
    /**
     * Switches to keyword mode and resets the recycler. A null keyword is kept here and turned
     * into an empty string only when the request is built.
     */
    fun setKeyword(s: String?) {
        keyword = s
        loadMode = 1
        binding.pageRecyclerView.resetState()
    }

    /**
     * 1 means keyword search; any other value means level listing. It starts in level mode with
     * listType 1.
     */
    private var loadMode = 0

    /**
     * Returns a new list in the original order, without items marked hideForRev, but only in the
     * review build. In any other build every item is kept, and an empty input gives an empty list.
     */
    fun filterVisibleResources(datas: List<GSResourceDetail>): ArrayList<GSResourceDetail> {
        val list = ArrayList<GSResourceDetail>()
        for (resource in datas) {
            if (resource.hideForRev && AppConfigManager.defaultConfig?.let { it.gsSubmitReviewVersionInt == DeviceInfo.getVersionNumber() } == true) {
                continue
            }
            list.add(resource)
        }
        return list
    }

    /**
     * Called from loadPage in level mode when page 0 is requested again after at least one page-0
     * response.
     */
    var onCallback: (() -> Unit)? = null

    /**
     * Looks up its child views once and throws at construction if any of these ids is missing from
     * item_rcmd_media.
     */
    inner class ViewHolder(itemView: View) : GsPageRecyclerView.PageViewHolder(itemView) {

        private val ivPic = itemView.findViewById<ImageView>(R.id.riv_cover)!!
        private val ivPay = itemView.findViewById<ImageView>(R.id.iv_pay_icon)!!

        private val titleZhView: TextView = itemView.findViewById(R.id.tvTitleZh)!!
        private val titleEnView = itemView.findViewById<TextView>(R.id.tv_title_en)!!

        private val levelView = itemView.findViewById<TextView>(R.id.tv_level)!!
        private val ageView = itemView.findViewById<TextView>(R.id.tv_age)!!
        private val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)!!

        private val mediaTypeView = itemView.findViewById<TextView>(R.id.tv_media_type)!!
        private val tvAR = itemView.findViewById<TextView>(R.id.tv_ar)!!
        private val tvLexile = itemView.findViewById<TextView>(R.id.tv_lexile)!!

        /**
         * Set by bind and read by the click listener; taps do nothing until a GSResourceDetail has
         * been bound.
         */
        private var detail: GSResourceDetail? = null

        init {
            // Media type 1 always opens the details page. For other types, the checks run in this
            // order: VIP upgrade needed, then free or VIP-free, then a purchase check.
            itemView.setOnClickListener {
                detail?.also { safeDetail ->
                    if (safeDetail.mediaType == 1) {
                        MediaDetailsActivity.start(itemView.context, safeDetail.id)
                        return@setOnClickListener
                    }
                    if (safeDetail.isNeedUpgradeToVip) {
                        AppLauncher.startActivity(itemView.context, BuyVipActivity::class.java)
                    } else if (safeDetail.isFreeOrVipFree) {
                        // Resumes from the most recently watched episode of this media; with no
                        // history, a null episode is passed to playEpisode.
                        val episode = RecentlyWatchDao.findByMediaId(safeDetail.id)
                        playEpisode(itemView.context, episode?.getGSEpisodeDetail(), safeDetail)
                    } else {
                        // play directly when the check succeeds, otherwise open the details page
                        ActivityStack.getTopMvpActivity()?.showLoading("")
                        // A loading indicator is shown on the top MVP activity, if there is one,
                        // and each callback hides it before it navigates.
                        MediaPurchaseCache.checkPurchased(
                            resourceId = safeDetail.id,
                            callback = object : Result<Boolean> {

                                // On an error, the user is sent to the details page instead of
                                // being blocked.
                                override fun onError(message: String?, error: Throwable?) {
                                    ActivityStack.getTopMvpActivity()?.hideProgress()
                                    MediaDetailsActivity.start(itemView.context, safeDetail.id)
                                }

                                override fun onResult(success: Boolean) {
                                    ActivityStack.getTopMvpActivity()?.hideProgress()
                                    if (success) {
                                        val episode = RecentlyWatchDao.findByMediaId(safeDetail.id)
                                        playEpisode(itemView.context, episode?.getGSEpisodeDetail(), safeDetail)
                                    } else {
                                        MediaDetailsActivity.start(itemView.context, safeDetail.id)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }

        /**
         * Ignores any data that is not a GSResourceDetail and leaves the row's previous contents
         * in place.
         */
        override fun bind(data: Any?) {
            if (data is GSResourceDetail) {
                detail = data
                // Cover File
                loadImage(ivPic, data.coverFileUrl)
                // Pay Icon
                when {
                    // The first match wins, so a vipExclusive item shows the VIP-free icon even if
                    // isFree() would also be true.
                    data.vipExclusive -> {
                        ivPay.visibility = View.VISIBLE
                        ivPay.setImageResource(R.mipmap.icon_vip_free)
                    }
                    data.isFree() -> {
                        ivPay.visibility = View.GONE
                    }
                    else -> {
                        ivPay.visibility = View.VISIBLE
                        ivPay.setImageResource(R.mipmap.icon_vip)
                    }
                }
                // Zh Title
                titleZhView.text = data.titleZh
                // En Title
                titleEnView.text = data.titleEn
                // Level
                levelView.text = "L" + data.level
                // The level background comes from the item itself, using the view's context.
                levelView.background = data.getLevelBg(context)
                // Age
                ageView.text = "${data.minAge}-${data.maxAge}岁"
                // Label
                tvLabel.also { textView ->
                    val labelList = data.labelList
                    // Shows only the name of the first label, and hides the view when the list is
                    // null or empty.
                    if (labelList.isNullOrEmpty()) {
                        textView.visibility = View.GONE
                    } else {
                        if (data.labelList?.size.numberOrZero() > 0) {
                            textView.visibility = View.VISIBLE
                            textView.text = data.labelList!![0].name.toString()
                        } else {
                            textView.visibility = View.GONE
                        }
                    }
                }
                // Media Type
                val drawable = ContextCompat.getDrawable(context, if (data.mediaType == 1) R.mipmap.icon_media_audio else R.mipmap.icon_media_video)
                // setCompoundDrawables uses the drawable's own bounds, so they are set to a 13dp
                // square first; without bounds the icon would not appear.
                val size = dpToPx(13f)
                drawable?.setBounds(0, 0, size, size)
                mediaTypeView.setCompoundDrawables(drawable, null, null, null)
                mediaTypeView.text = if (data.mediaType == 1) "音频 · " else "视频 · "
                // AR
                if (data.ar != null) {
                    // The AR and Lexile views are each hidden when their value is null, so
                    // recycled rows do not keep text from an earlier item.
                    tvAR.visibility = View.VISIBLE
                    tvAR.text = "AR：" + data.ar
                } else {
                    tvAR.visibility = View.GONE
                }
                // Lexile
                if (data.lexile != null) {
                    tvLexile.visibility = View.VISIBLE
                    tvLexile.text = "Lexile：" + data.lexile + "L"
                } else {
                    tvLexile.visibility = View.GONE
                }
            }
        }
    }
}
