/*
 * Event carrying the recent watch record that was updated.
 */
package com.zenberia.gsxb.model

class EventRecentlyWatchRecordUpdated(val db: RecentlyWatchRecord)
