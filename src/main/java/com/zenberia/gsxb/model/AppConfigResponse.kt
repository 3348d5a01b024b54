/*
 * Response wrapper whose data field holds the parsed AppConfig, possibly null.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

open class AppConfigResponse: BaseResponseInfo() {
    var data: AppConfig? = null
}
