/*
 * Event carrying a download record whose contents have been updated.
 */
package com.zenberia.gsxb.model

class EventGsDownloadInfoUpdated(val downloadInfo: GsDownloadInfo)
