/*
 * A service reply holding a nullable code and message, both defaulting to null.
 */
package com.zenberia.gsxb.model

data class GsxbService(
    var code:String? = null,
    var message:String? = null
)
