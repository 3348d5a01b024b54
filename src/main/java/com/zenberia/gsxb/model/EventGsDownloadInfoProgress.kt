/*
 * Event reporting the download progress of an episode as an array of Long values.
 */
package com.zenberia.gsxb.model

class EventGsDownloadInfoProgress(val episodeId: String, val progress: Array<Long>)
