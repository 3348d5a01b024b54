package com.valvotix.model

/**
 * The envelope every API reply shares; a reply without the flag reads as a failure.
 */
open class BaseResponseInfo {
    var isSuccess: Boolean? = null
    var msg: String? = null
}
