/*
 * Event naming, by episode id, a download record that was removed.
 */
package com.zenberia.gsxb.model

class EventGsDownloadInfoDeleted(val episodeId: String)
