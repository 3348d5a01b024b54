/*
 * Adds every episode id in the shared list to the selection, then redraws the whole adapter and
 * the selection display.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import android.widget.TextView
import com.zenberia.gsxb.model.GSEpisode

internal class SelectAllClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val tvSelectAll: TextView = targetView as TextView
        val episodes: List<GSEpisode> = MediaDetailsActivity.getEpisodes(activity)
        for (episode in episodes) {
            // The contains check skips ids already selected: with episodes a, b and c and only b
            // selected, a and c are added and b is not added a second time.
            if (!MediaDetailsActivity.getSelectedIds(activity).contains(episode.id)) {
                MediaDetailsActivity.getSelectedIds(activity).add(episode.id)
            }
        }
        MediaDetailsActivity.getEpisodeAdapter(activity).notifyDataSetChanged()
        MediaDetailsActivity.refreshSelection(activity)
    }

}
