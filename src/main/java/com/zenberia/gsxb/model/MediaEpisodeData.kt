/*
 * One page of episodes: a GSEpisode list together with its PageResponse.
 */
package com.zenberia.gsxb.model

class MediaEpisodeData{
    var list: List<GSEpisode>? = null
    var page: PageResponse? = null
}
