/*
 * Holds a nullable subtitle list; the no-argument constructor leaves it null.
 */
package com.jallarix.kankan.model

data class SearchSubTitleResultXunlei(
    var sublist: List<SearchSubTitleXunlei>?
) {
    constructor() : this(
        null
    )
}
