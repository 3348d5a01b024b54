/*
 * An open response wrapper whose data holds one MediaPayResDto, or null.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

open class MediaPayResponse :BaseResponseInfo(){
    var data:MediaPayResDto? = null
}
