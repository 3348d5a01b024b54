/*
 * Event asking to export the subtitles of the given episode.
 */
package com.zenberia.gsxb.model

class EventExportEpisodeSubtitle(val episodeId: String)
