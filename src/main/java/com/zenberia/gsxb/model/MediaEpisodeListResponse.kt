/*
 * A response wrapper whose data carries a MediaEpisodeData page of episodes.
 */
package com.zenberia.gsxb.model

import com.valvotix.model.BaseResponseInfo

class MediaEpisodeListResponse :BaseResponseInfo(){
    var data: MediaEpisodeData?  = null
}
