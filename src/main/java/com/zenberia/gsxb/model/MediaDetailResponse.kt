/*
 * A response wrapper whose data holds one GSResourceDetail, or null.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

class MediaDetailResponse :BaseResponseInfo(){
    var data: GSResourceDetail? = null
}
