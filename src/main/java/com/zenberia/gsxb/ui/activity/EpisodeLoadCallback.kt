/*
 * Handles the result of loading an episode list for the player activity. On an initial load it
 * hides the progress indicator, then it either plays and describes an episode or shows a failure
 * toast and closes the screen.
 */
package com.zenberia.gsxb.ui.activity

import android.widget.Toast
import com.zenberia.gsxb.model.GSEpisode
import com.jallarix.common.model.Result
import toast.ToastHelper

class EpisodeLoadCallback(
    private val isInitialLoad: Boolean,
    private val activity: PlayerActivity,
    private val episode: GSEpisode?
) : Result<List<GSEpisode>> {

    override fun onResult(result: List<GSEpisode>) {
        if (isInitialLoad) {
            activity.hideProgress()
        }

        if (result.isNotEmpty()) {
            // With no episode passed in, the first result is made the default and the activity's
            // episode is read back. The non-null assertions below rely on that.
            val ep = episode ?: run {
                activity.episode = result[0]
                activity.episode
            }

            if (isInitialLoad) {
                activity.playEpisode(ep!!)
            }

            activity.binding.controlView
                .setMediaInfo(activity.resourceDetail, ep!!)
        } else {
            // An empty list or an error shows the failure toast and finishes the activity only
            // when no loadError is recorded.
            if (activity.loadError == null) {
                ToastHelper.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show()
                activity.finish()
            }
        }
    }

    override fun onError(errorMessage: String?, t: Throwable?) {
        if (isInitialLoad) {
            activity.hideProgress()
        }

        if (activity.loadError == null) {
            ToastHelper.makeText(activity, "数据加载失败", Toast.LENGTH_LONG).show()
            activity.finish()
        }
    }
}
