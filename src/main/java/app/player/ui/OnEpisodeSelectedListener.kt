/*
 * Callback raised when the user picks a GSEpisode from a list.
 */
package app.player.ui

import com.zenberia.gsxb.model.GSEpisode

public interface OnEpisodeSelectedListener {
    fun onEpisodeSelected(episode: GSEpisode)
}
