/*
 * Shows episodes in a four-column grid and lets the user tap several of them, then confirm.
 * setEpisodes supplies the episodes and setDownloadInfos supplies a map of download info keyed by
 * episode id. Each setter rebinds the whole grid and returns the view so calls can be chained.
 * Each row's bind uses its episode's download info to draw a status icon and to decide whether
 * taps may toggle it. Selections are list positions in one shared set: row clicks edit it, and the
 * confirm button hands it to the listener.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EpisodeSelectBinding
import app.util2.numberOrZero
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GsDownloadInfo

/**
 * 剧集选择控件，用于下载时的剧集选择
 */
class EpisodeDownloadSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the binding's layout becomes this FrameLayout's child.
     */
    private val binding = EpisodeSelectBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = EpisodeAdapter()
    
    // 剧集列表（从外部传入）
    private var episodes: List<GSEpisode>? = null
    
    // 下载信息列表（从外部传入）
    private var downloadInfos: Map<String, GsDownloadInfo>? = null
    
    // 已选择的剧集
    private val selectedEpisodes = HashSet<Int>()
    
    // 选择监听器
    private var selectListener: OnSelectListener? = null
    
    /**
     * The confirm button starts disabled because nothing is selected yet.
     */
    init {
        // 设置 RecyclerView
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = adapter
        
        // 初始化确认按钮状态
        updateConfirmButton()
        
        // 设置确认按钮点击事件
        binding.tvConfirm.setOnClickListener {
            // Hands over the live selection set itself, so later taps change what the listener
            // holds.
            selectListener?.onSelectionChanged(selectedEpisodes)
        }
    }
    
    /**
     * 设置选择监听器
     */
    fun setSelectListener(listener: OnSelectListener) = apply {
        this.selectListener = listener
    }
    
    /**
     * 设置剧集数据
     */
    fun setEpisodes(episodes: List<GSEpisode>?) = apply {
        this.episodes = episodes
        adapter.notifyDataSetChanged()
    }
    
    /**
     * 设置下载信息列表
     */
    fun setDownloadInfos(downloadInfos: Map<String, GsDownloadInfo>?) = apply {
        this.downloadInfos = downloadInfos
        adapter.notifyDataSetChanged()
    }
    
    /**
     * 更新确认按钮状态
     */
    private fun updateConfirmButton() {
        // Example: with 3 episodes selected, the label reads 确定（3） and the button is enabled; at
        // 0, the plain label returns and the button is disabled.
        if (selectedEpisodes.isEmpty()) {
            binding.tvConfirm.text = "确定"
            binding.tvConfirm.isEnabled = false
        } else {
            binding.tvConfirm.text = "确定（${selectedEpisodes.size}）"
            binding.tvConfirm.isEnabled = true
        }
    }

    
    /**
     * 剧集列表适配器
     */
    inner class EpisodeAdapter : RecyclerView.Adapter<EpisodeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.episode_select_item, parent, false)
            return EpisodeViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            // getItemCount reports zero while episodes is null, so the non-null assertion only
            // runs for positions that exist.
            val episode = episodes!![position]
            holder.bind(position, episode)
        }
        
        override fun getItemCount(): Int = episodes?.size.numberOrZero()
    }
    
    /**
     * 剧集 ViewHolder
     */
    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tvEpisode)!!
        private val statusIcon: ImageView = itemView.findViewById(R.id.ivDownStatus)!!
        private val checkIcon: ImageView = itemView.findViewById(R.id.ivCheckd)!!
        /**
         * Null until the first bind, then the adapter position the holder last showed.
         */
        private var episodePosition: Int? = null
        private var selectable = false
        
        init {
            // Selectable by default until bind applies the episode's download status.
            selectable = true
            itemView.setOnClickListener {
                // Toggles the position in the shared set, then refreshes only this row's check
                // mark and the confirm button instead of rebinding the grid.
                if (selectable) {
                    if (episodePosition in selectedEpisodes) {
                        selectedEpisodes.remove(episodePosition)
                    } else {
                        selectedEpisodes.add(episodePosition!!)
                    }
                    updateConfirmButton()
                    updateCheckState()
                }
            }
        }
        
        fun bind(position: Int, episode: GSEpisode) {
            // Stored for the click handler; the label shows it one-based, so position 0 reads 1.
            episodePosition = position
            
            // 显示剧集编号
            titleView.text = "${position + 1}"
            
            // 更新选中状态
            updateCheckState()
            
            // 更新下载状态
            val downloadInfo = downloadInfos?.get(episode.id)
            // Download info is looked up by the episode's id. An episode with no entry stays
            // selectable.
            if (downloadInfo != null) {
                // The same lookup sets selectable below. It is recomputed on each bind so a
                // recycled holder doesn't keep the previous episode's rule, and it gates only
                // taps, not how the row is drawn.
                downloadInfo.updateDownloadStatusImageView(statusIcon, true)
            } else {
                // Cleared so a recycled holder doesn't keep the previous episode's status icon.
                statusIcon.setImageDrawable(null)
            }

            // 下载状态为 0 或 2 时不可选择
            selectable = downloadInfo == null || (downloadInfo.status != 2 &&
                    downloadInfo.status != 0)
        }
        
        /**
         * Reads the shared set by position, so bind and click show the same state.
         */
        private fun updateCheckState() {
            val isSelected = episodePosition in selectedEpisodes
            // 选中字体高亮
            titleView.isSelected = isSelected
            // 显示或隐藏选中图标
            checkIcon.visibility = if (isSelected) VISIBLE else GONE
        }
    }
    
    /**
     * 选择监听器接口
     */
    interface OnSelectListener {
        /**
         * Called only from the confirm button, with the shared selection set of positions.
         */
        fun onSelectionChanged(selectedEpisodes: HashSet<Int>)
    }
}
