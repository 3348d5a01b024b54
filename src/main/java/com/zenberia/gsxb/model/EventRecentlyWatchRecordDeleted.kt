/*
 * Event naming a deleted recent watch record by its database id.
 */
package com.zenberia.gsxb.model

class EventRecentlyWatchRecordDeleted(val dbId: Long)
