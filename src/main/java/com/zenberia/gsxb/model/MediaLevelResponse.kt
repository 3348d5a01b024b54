/*
 * An open response wrapper whose data is a list of MediaLevelDto.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

open class MediaLevelResponse :BaseResponseInfo(){
    var data:List<MediaLevelDto>? = null
}
