/*
 * Receives the episode-list load result for the details screen. On success it hides progress,
 * appends the episodes to the shared list, runs the loaded hook and redraws the adapter; on error
 * it hides progress and shows a toast.
 */
package com.zenberia.gsxb.ui.activity

import com.zenberia.gsxb.model.GSEpisode
import com.jallarix.common.model.Result
import toast.ToastHelper

internal class EpisodeListCallback(
    private val activity: MediaDetailsActivity,
) : Result<List<GSEpisode>> {
    override fun onResult(result: List<GSEpisode>) {
        activity.hideProgress()
        val episodes: MutableList<GSEpisode> = MediaDetailsActivity.getEpisodes(activity)
        // Results are appended rather than replacing the list, so existing entries stay.
        episodes.addAll(result)
        MediaDetailsActivity.onEpisodesLoaded(activity)
        MediaDetailsActivity.getEpisodeAdapter(activity).notifyDataSetChanged()
    }

    override fun onError(
        message: String?,
        error: Throwable?,
    ) {
        activity.hideProgress()
        ToastHelper.makeText(MediaDetailsActivity.activityOf(activity), "").show()
    }
}
