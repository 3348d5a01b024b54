/*
 * A response wrapper whose data is a list of GSResourceDetail.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

class MediaListResponse :BaseResponseInfo(){
    var data:List<GSResourceDetail>? = null
}
