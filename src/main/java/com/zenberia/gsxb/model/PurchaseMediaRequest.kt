/*
 * Request naming the media to buy and its payment channel, defaulting to empty and 0.
 */
package com.zenberia.gsxb.model

class PurchaseMediaRequest(var mediaId:String = "", var payChannel:Int = 0) {
}
