/*
 * A media level with a description and a numeric id that defaults to 1.
 */
package com.zenberia.gsxb.model

class MediaLevelDto{
    var description: String? = null
    var id: Int = 1
}
