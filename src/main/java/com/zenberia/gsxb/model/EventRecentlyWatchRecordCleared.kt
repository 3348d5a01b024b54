/*
 * Event with no payload signalling that the recent watch records were cleared.
 */
package com.zenberia.gsxb.model

class EventRecentlyWatchRecordCleared
