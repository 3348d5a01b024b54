/*
 * A short media summary: id, media type, English and Chinese titles, and cover URL.
 */
package com.zenberia.gsxb.model

class MediaInfoSimpleDto{
    var id: String? = null
    var mediaType = 0
    var titleEn: String? = null
    var titleZh: String? = null
    var coverFileUrl: String? = null
}
