/*
 * An open response wrapper whose data is a list of MediaOrderDto.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

open class MediaOrderListResponse :BaseResponseInfo(){
    var data:List<MediaOrderDto>? = null
}
