/*
 * Handles the batch-download tap on the details screen by running a chain of checks before queuing
 * anything: login redirect, a non-empty selection, the VIP-upgrade requirement, then free or
 * purchased access. Each failed check returns early or shows a warning. When every check passes,
 * it finds each selected id in the episode list, requests that episode's download, then leaves
 * selection mode and refreshes the edit controls.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.zenberia.gsxb.model.GSEpisode
import download.GsDownloadManager
import app.util2.booleanOrFalse
import app.util.AppLauncher
import app.player.PlayerHelper
import toast.ToastHelper

internal class BatchDownloadClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val rlDownload: RelativeLayout = targetView as RelativeLayout
        if (PlayerHelper.checkLoginRedirect()) {
            return
        }
        // An empty selection stops here with a warning, so the download loop below never runs with
        // nothing to queue.
        if (MediaDetailsActivity.getSelectedIds(activity).isEmpty()) {
            ToastHelper.warning(targetView.context, "", Toast.LENGTH_SHORT).show()
            return
        }
        // A null resource detail reads as false through booleanOrFalse, so the VIP screen opens
        // only when the flag is known to be true.
        if (MediaDetailsActivity.getResourceDetail(activity)?.isNeedUpgradeToVip
                .booleanOrFalse()
        ) {
            AppLauncher.startActivity(
                targetView.context,
                BuyVipActivity::class.java
            )
            return
        }
        if (MediaDetailsActivity.getResourceDetail(
                activity
            )?.isFreeOrVipFree.booleanOrFalse()
            || MediaDetailsActivity.isPurchased(activity)
        ) {
            // Ids with no matching episode are skipped silently: with episodes a and b and
            // selected ids b and x, only b is queued.
            for (episodeId in MediaDetailsActivity.getSelectedIds(activity)) {
                val episode: GSEpisode? = MediaDetailsActivity.getEpisodes(activity)
                    .firstOrNull { it.id == episodeId }
                if (MediaDetailsActivity.getResourceDetail(activity) != null && episode != null) {
                    GsDownloadManager.requestDownload(
                        MediaDetailsActivity.getResourceDetail(activity)!!,
                        episode,
                        0,
                        false
                    )
                }
            }
            // Selection mode is cleared only on this path; the purchase-required branch keeps the
            // user's selection.
            MediaDetailsActivity.setSelectMode(activity, false)
            MediaDetailsActivity.refreshEditMode(activity)
        } else {
            ToastHelper.warning(targetView.context, "请先购买再下载！", Toast.LENGTH_SHORT).show()
        }
    }

}
