/*
 * Decides what tapping one episode row does. In selection mode it toggles the episode's id in the
 * shared selected-id collection and redraws that row and the selection display. Otherwise, once
 * resource detail has loaded, it sends VIP-gated resources to the purchase screen, plays free or
 * purchased episodes, and asks for a purchase in every other case. A row with no bound episode
 * does nothing.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import com.zenberia.gsxb.model.GSEpisode
import com.zenberia.gsxb.model.GSResource
import app.util.AppLauncher
import app.player.PlayerHelper

internal class EpisodeClickListener(
    private val targetView: View,
    private val holder: MediaDetailsActivity.EpisodeViewHolder,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val episode: GSEpisode? = holder.getEpisode()
        if (episode != null) {
            if (MediaDetailsActivity.isSelectMode(activity)) {
                val selectedIds = MediaDetailsActivity.getSelectedIds(activity)
                // Tapping a selected episode removes its id and tapping an unselected one adds it,
                // so two taps leave the selection unchanged.
                if (selectedIds.contains(episode.id)) {
                    MediaDetailsActivity.getSelectedIds(activity).remove(episode.id)
                } else {
                    MediaDetailsActivity.getSelectedIds(activity).add(episode.id)
                }
                // Only the tapped row is rebound, by the holder's position, before the selection
                // display refreshes.
                MediaDetailsActivity.getEpisodeAdapter(activity).notifyItemChanged(holder.getPosition())
                MediaDetailsActivity.refreshSelection(activity)
            } else if (MediaDetailsActivity.getResourceDetail(activity) != null) {
                val resourceDetail: GSResource = MediaDetailsActivity.getResourceDetail(activity)!!
                if (resourceDetail.isNeedUpgradeToVip) {
                    AppLauncher.startActivity(
                        targetView.context,
                        BuyVipActivity::class.java
                    )
                } else {
                    val isAllowedToWatch =
                        MediaDetailsActivity.getResourceDetail(activity)!!.isFreeOrVipFree
                    if (isAllowedToWatch || MediaDetailsActivity.isPurchased(activity)) {
                        PlayerHelper.playEpisode(
                            MediaDetailsActivity.activityOf(activity),
                            episode,
                            MediaDetailsActivity.getResourceDetail(activity)!!
                        )
                    } else {
                        MediaDetailsActivity.requestPurchase(activity)
                    }
                }
            }
        }
    }
}
