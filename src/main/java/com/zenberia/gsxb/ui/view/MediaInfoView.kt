/*
 * Shows a media item's details under the player: a horizontal strip of numbered episode buttons,
 * the current episode title and description, and play, share and download actions. bindMedia
 * stores the resource detail and the current episode, then refreshes the strip, the download icon
 * and the purchase state. Tapping an episode or play reports through the listener set with
 * setEpisodeListener. Download records are kept in a map keyed by episode id, filled from the
 * database on construction and then kept in step by event-bus events that reach the view only
 * while it is attached. Each row reads resourceDetail, currentEpisode and that map when bound, so
 * every change to them is followed by an adapter refresh.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import download.GsDownloadManager
import databinding.ViewMediaInfoBinding
import app.player.PlayerHelper
import app.player.ui.OnEpisodeSelectedListener
import app.popup.CustomBottomSheetDialog
import app.popup.DialogHelper
import app.util.ColorUtils
import app.util.EventBusUtils
import app.util2.numberOrZero
import com.valvotix.logic.AccountManager
import com.valvotix.model.EventAccountChanged
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenberia.gsxb.R
import com.zenberia.gsxb.logic.VipFuncManager
import com.zenberia.gsxb.model.EventExportEpisodeSubtitle
import com.zenberia.gsxb.model.EventGsDownloadInfoCreated
import com.zenberia.gsxb.model.EventGsDownloadInfoDeleted
import com.zenberia.gsxb.model.EventGsDownloadInfoUpdated
import com.zenberia.gsxb.model.EventKannMediaPurchase
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResourceDetail
import com.zenberia.gsxb.model.GsDownloadInfo
import com.jallarix.common.model.EventPauseVideoBecauseCover
import com.jallarix.common.model.EventVipInfoChanged
import com.jallarix.common.model.Result
import com.jallarix.kankan.model.EventEpisodePositionChanged
import database.GsDownloadDao
import offline.words.showMaterialDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MediaInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Keyed by episode id. Created and updated events add or replace entries, and deleted events
     * remove them. The same map instance is handed to the multi-episode download picker.
     */
    val downloadInfos = hashMapOf<String, GsDownloadInfo>()
    /**
     * Inflated with attach set to true, so the layout's children become direct children of this
     * FrameLayout.
     */
    private val binding = ViewMediaInfoBinding.inflate(LayoutInflater.from(context), this, true)
    private val episodeAdapter = EpisodeAdapter()
    private var episodeListener: OnEpisodeSelectedListener? = null

    /**
     * Compared by id, never by reference, to pick the highlighted row. It is also the episode that
     * play and subtitle export act on.
     */
    var currentEpisode: GSEpisode? = null

    init {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.rvEpisode.layoutManager = layoutManager
        binding.rvEpisode.adapter = episodeAdapter
        // Re-sends the current episode. Nothing happens until bindMedia or a position event has
        // set one, or while no listener is set.
        binding.ivPlay.setOnClickListener {
            currentEpisode?.let {
                episodeListener?.onEpisodeSelected(it)
            }
        }

        binding.ivOption.setOnClickListener {
        }

        binding.ivShare.setOnClickListener {
            showShareDialog()
        }

        // Nothing happens without a resourceDetail. A missing account or blank token leads to the
        // login redirect. An item for which isFree() holds needs VIP access, otherwise the VIP
        // dialog opens. In every other case an asynchronous free-or-purchased check runs: true
        // starts the download, and false shows a dialog naming the title.
        binding.ivDownload.setOnClickListener {
            if (resourceDetail != null) {
                val account = AccountManager.getAccount()
                if (account == null || account.token.isNullOrBlank()) {
                    PlayerHelper.checkLoginRedirect()
                } else if (resourceDetail!!.isFree() && !VipFuncManager.hasVipAccess(9)) {
                    DialogHelper.showVipDialog(
                        context,
                        9
                    )
                } else {
                    resourceDetail!!.isFreeOrPurchased(object : Result<Boolean> {
                        override fun onError(message: String?, th: Throwable?) {

                        }

                        override fun onResult(data: Boolean) {
                            onPurchaseChecked(data)
                        }

                        fun onPurchaseChecked(isPurchased: Boolean) {
                            if (isPurchased) {
                                startDownload()
                            } else {
                                MaterialAlertDialogBuilder(context)
                                    .setTitle("您得先购买“${resourceDetail!!.title}”才能下载")
                                    .setNegativeButton("知道了") { dialog, _ ->
                                        dialog?.dismiss()
                                    }
                                    .showMaterialDialog()
                            }
                        }

                    })
                }
            }
        }

        // Runs at construction, before any bindMedia. Rows bound before the load completes show no
        // status until its full refresh.
        loadDownloadInfos()
    }

    fun disablePlayButton() {
        // A disabled ImageView does not deliver clicks, so the play listener above stops firing.
        binding.ivPlay.isEnabled = false
    }

    fun enablePlayButton() {
        binding.ivPlay.isEnabled = true
    }


    /**
     * Written only through setPurchasedState, by purchase checks, purchase events, and account or
     * VIP changes.
     */
    private var purchased = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventGsDownloadInfoCreated: EventGsDownloadInfoCreated) {
        // updateDownloadIcon asks GsDownloadManager rather than downloadInfos, so calling it
        // before the map write does not leave it reading stale data.
        if (eventGsDownloadInfoCreated.downloadInfo.episodeId == currentEpisode?.id) {
            updateDownloadIcon()
        }
        downloadInfos[eventGsDownloadInfoCreated.downloadInfo.episodeId] = eventGsDownloadInfoCreated.downloadInfo
        notifyEpisodeItemChanged(eventGsDownloadInfoCreated.downloadInfo.episodeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventGsDownloadInfoDeleted: EventGsDownloadInfoDeleted) {
        if (eventGsDownloadInfoDeleted.episodeId == currentEpisode?.id) {
            updateDownloadIcon()
        }
        // remove returns the previous record, so the row is refreshed only when a record for that
        // episode existed.
        downloadInfos.remove(eventGsDownloadInfoDeleted.episodeId)?.let {
            notifyEpisodeItemChanged(eventGsDownloadInfoDeleted.episodeId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventGsDownloadInfoUpdated: EventGsDownloadInfoUpdated) {
        if (eventGsDownloadInfoUpdated.downloadInfo.episodeId == currentEpisode?.id) {
            updateDownloadIcon()
        }
        downloadInfos[eventGsDownloadInfoUpdated.downloadInfo.episodeId] = eventGsDownloadInfoUpdated.downloadInfo
        notifyEpisodeItemChanged(eventGsDownloadInfoUpdated.downloadInfo.episodeId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(kannMediaPurchase: EventKannMediaPurchase) {
        // Matched by media id. Purchase events for other media are ignored.
        if (kannMediaPurchase.mediaId == resourceDetail?.id) {
            setPurchasedState(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventAccountChanged: EventAccountChanged) {
        // The free-or-purchased result depends on the signed-in account, so an account change
        // re-runs the asynchronous check.
        resourceDetail?.let {
            updatePurchaseStatus(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventVipInfoChanged: EventVipInfoChanged) {
        // A change to VIP info re-runs the same check, so the stored purchase state follows the
        // new VIP status.
        resourceDetail?.let {
            updatePurchaseStatus(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(episodePositionChanged: EventEpisodePositionChanged) {
        if (episodePositionChanged.kannMediaInfoId == resourceDetail?.id) {
            // Every episode is scanned and the last one with a matching id wins. If none matches,
            // currentEpisode stays unchanged, but the list is still refreshed.
            resourceDetail?.mediaEpisodes?.forEach {
                if (it.id == episodePositionChanged.episodeId) {
                    currentEpisode = it
                }
            }
            // A full refresh is needed because both the previously highlighted row and the new one
            // change.
            episodeAdapter.notifyDataSetChanged()
        }
    }

    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null until the first bindPosition. A click is acted on only once this is set.
         */
        private var position: Int? = null
        private val episodeTitleView = itemView.findViewById<TextView>(R.id.tvEpisode)!!
        private val freeLabelView = itemView.findViewById<TextView>(R.id.tvFree)!!
        private val downloadStatusView = itemView.findViewById<ImageView>(R.id.ivDownStatus)!!

        init {
            itemView.setOnClickListener {
                val episode = resourceDetail?.mediaEpisodes?.get(position.numberOrZero())
                // A click counts only when a position is bound, an episode exists there and it
                // differs from the current one. The listener is told first, then the highlight
                // moves with a full refresh.
                if (position != null && episode != null) {
                    if (episode.id != currentEpisode?.id) {
                        if (!resourceDetail?.mediaEpisodes.isNullOrEmpty()) {
                            episodeListener?.onEpisodeSelected(episode)
                            currentEpisode = episode
                            episodeAdapter.notifyDataSetChanged()

                            itemView.doAsync {
                            }
                        }
                    }
                }
            }
        }

        /**
         * Labels are 1-based, so position 0 shows "1". The selected row also writes its showTitle
         * into the header, so the header follows the selection on every refresh.
         */
        fun bindPosition(position: Int) {
            this.position = position
            episodeTitleView.text = (position + 1).toString()
            episodeTitleView.isSelected = resourceDetail?.mediaEpisodes?.get(position)?.id == currentEpisode?.id

            val episode = if (resourceDetail?.mediaEpisodes.isNullOrEmpty()) null else resourceDetail?.mediaEpisodes?.get(position)
            if (episode != null) {
                if (episodeTitleView.isSelected) {
                    binding.tvEpisodeTitle.text = episode.showTitle
                }
                val downloadInfo = downloadInfos[episode.id]
                // Holders are recycled, so a row without a record must clear the icon a previous
                // episode left on it.
                if (downloadInfo == null) downloadStatusView.setImageDrawable(null)
                downloadInfo?.run {
                    // Rows pass true to the status drawing, while the toolbar icon passes false.
                    updateDownloadStatusImageView(downloadStatusView, true)
                }
            } else {
                downloadStatusView.setImageDrawable(null)
            }
            // The free label is hidden on every bind, whatever the episode.
            freeLabelView.visibility = View.GONE
        }
    }

    inner class EpisodeAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
            return EpisodeViewHolder(
                LayoutInflater.from(context).inflate(R.layout.recycler_item_episode, parent, false)
            )
        }

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            holder.bindPosition(position)
        }

        /**
         * Zero when there is no detail or no episode list, which also hides the strip in
         * bindMedia.
         */
        override fun getItemCount(): Int = resourceDetail?.mediaEpisodes?.size.numberOrZero()
    }

    /**
     * Null until bindMedia. Downloads, purchase events, account and VIP changes and position
     * events are all ignored while it is null.
     */
    private var resourceDetail: GSResourceDetail? = null

    fun startDownload() {
        //当同时存在多集的时候需要展示弹窗，单集的时候直接下载
        if (episodeAdapter.itemCount <= 1) {
            // With at most one row, the first episode is requested directly once GsDownloadManager
            // allows downloading. Otherwise the Wi-Fi-only warning is shown and nothing is
            // requested.
            val episode = resourceDetail?.mediaEpisodes?.get(0) ?: return
            if (!GsDownloadManager.isDownloadAllowed()) {
                DialogHelper.showWifiOnlyWarning(context)
                return
            }
            GsDownloadManager.requestDownload(resourceDetail!!, episode, 0, false)
            return
        }
        val dialog = CustomBottomSheetDialog(context).apply {
            setTitle("下载选择")
            val downloadSelectView = EpisodeDownloadSelectView(this@MediaInfoView.context).apply {
                // The picker receives the live episode list and the shared record map, so it can
                // mark episodes that already have records.
                setEpisodes(resourceDetail?.mediaEpisodes)
                    .setDownloadInfos(downloadInfos)
                    .setSelectListener(object : EpisodeDownloadSelectView.OnSelectListener {
                        override fun onSelectionChanged(selectPositions: HashSet<Int>) {
                            // The positions come from a HashSet, so downloads are requested in no
                            // guaranteed order. Each position indexes mediaEpisodes.
                            for (index in selectPositions) {
                                resourceDetail?.mediaEpisodes?.get(index)?.let {
                                    GsDownloadManager.requestDownload(resourceDetail!!, it, 0)
                                }
                            }
                            dismiss()
                        }
                    })
            }
            setContentView(downloadSelectView)
        }
        dialog.show2()
    }

    fun showShareDialog() {
        val dialog = CustomBottomSheetDialog(context).apply {
            setTitle("分享")
            setContentLayout(R.layout.dialog_share)
            // Subtitle export is gated on VIP access. With access, it posts the current episode id
            // (empty when the id is null) and closes the sheet. Without access, the VIP dialog
            // opens and the sheet stays.
            findView<View>(R.id.shareSubtitleView)?.setOnClickListener {
                if (!VipFuncManager.hasVipAccess(8)) {
                    DialogHelper.showVipDialog(it.context, 8)
                } else {
                    //在点击生成字幕的时候
                    currentEpisode?.let {
                        EventBusUtils.post2(EventExportEpisodeSubtitle(it.id.orEmpty()))
                    }
                    dismiss()
                }
            }
        }
        dialog.show2()
        // Posted right after the sheet is shown, so the player pauses while the sheet covers it.
        EventBusUtils.post2(EventPauseVideoBecauseCover())
    }

    private fun loadDownloadInfos() {
        // Reads every stored record off the main thread and merges them on the UI thread. An entry
        // an event wrote before the merge is replaced by the database row for the same episode.
        doAsync {
            val infos = GsDownloadDao.findAll()
            uiThread {
                infos?.forEach {
                    downloadInfos[it.episodeId] = it
                }
                episodeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Finds the row index by linear scan and refreshes only the first match. An id outside the
     * bound media's episodes refreshes nothing.
     */
    private fun notifyEpisodeItemChanged(episodeId: String?) {
        resourceDetail?.mediaEpisodes?.let {
            for (i in it.indices) {
                if (it[i].id == episodeId) {
                    episodeAdapter.notifyItemChanged(i)
                    return
                }
            }
        }
    }

    private fun updatePurchaseStatus(mediaInfo: GSResourceDetail) {
        // An error counts as not purchased. A result goes straight into setPurchasedState.
        mediaInfo.isFreeOrPurchased(object : Result<Boolean> {
            override fun onError(message: String?, th: Throwable?) {
                setPurchasedState(false)
            }

            override fun onResult(data: Boolean) {
                onPurchaseChecked(data)
            }

            private fun onPurchaseChecked(isPurchased: Boolean) {
                setPurchasedState(isPurchased)
            }
        })
    }

    fun setPurchasedState(isPurchased: Boolean) {
        this.purchased = isPurchased
    }

    fun bindMedia(mediaInfo: GSResourceDetail, episodeInfo: GSEpisode) {
        // Both fields are set before the refresh, so rows bind against the new media and
        // selection.
        resourceDetail = mediaInfo
        currentEpisode = episodeInfo
        episodeAdapter.notifyDataSetChanged()

        // The picker label carries the count, so 12 episodes show 12 in it. Both the label and the
        // strip are hidden for at most one episode.
        if (episodeAdapter.itemCount > 1) {
            binding.tvSelectEpisode.visibility = View.VISIBLE
            binding.tvSelectEpisode.text = "选集（${episodeAdapter.itemCount}）"
        } else {
            binding.tvSelectEpisode.visibility = View.GONE
        }
        binding.rvEpisode.setVisibility(if (episodeAdapter.itemCount > 1) View.VISIBLE else View.GONE)
        binding.tvEpisodeTitle.text = episodeInfo.showTitle
        binding.tvDetail.text = mediaInfo.detail
        updateDownloadIcon()
        updatePurchaseStatus(mediaInfo)
    }

    /**
     * The toolbar icon shows the current episode's own status only for single-episode media.
     * Multi-episode media, no current episode or no record gets the generic tinted icon.
     */
    private fun updateDownloadIcon() {
        if (episodeAdapter.itemCount <= 1) {
            currentEpisode?.let { episode ->
                val downloadInfo = GsDownloadManager.getDownloadInfo(episode.id.orEmpty())
                if (downloadInfo != null) {
                    downloadInfo.updateDownloadStatusImageView(binding.ivDownload, false)
                    return
                }
            }
        }
        // The fallback resets both the drawable and the tint, because an earlier status rendering
        // may have replaced the image on this same view.
        binding.ivDownload.setImageResource(R.drawable.ic_download)
        binding.ivDownload.imageTintList = ColorUtils.getColorStateList2(context, R.color.tintColor)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The view subscribes on attach and unsubscribes on detach. Events posted while it is
        // detached never reach it, so records and selection can lag until the next refresh.
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventBusUtils.unregister(this)
    }

    fun setEpisodeListener(listener: OnEpisodeSelectedListener) {
        // Replaces any earlier listener. Only one is held at a time.
        episodeListener = listener
    }
}
