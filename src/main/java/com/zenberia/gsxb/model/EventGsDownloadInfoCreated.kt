/*
 * Event carrying a newly created download record to its listeners.
 */
package com.zenberia.gsxb.model

class EventGsDownloadInfoCreated(val downloadInfo: GsDownloadInfo)
