/*
 * Data event naming a purchased media item, where equality compares mediaId.
 */
package com.zenberia.gsxb.model

data class EventKannMediaPurchase(val mediaId: String)
