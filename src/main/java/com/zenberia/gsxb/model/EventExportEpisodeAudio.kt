/*
 * Event asking to export the audio of the given episode.
 */
package com.zenberia.gsxb.model

class EventExportEpisodeAudio(val episodeId: String)
