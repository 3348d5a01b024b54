/*
 * One raw subtitle search hit; the no-argument constructor fills every field with empty strings.
 */
package com.jallarix.kankan.model

data class SearchSubTitleXunlei(
    var sname: String,
    var sext: String,
    var language: String,
    var surl: String,
) {
    constructor() : this(
        "",
        "",
        "",
        "",
    )

    /**
     * True only when surl has a non-whitespace character.
     */
    fun isValid(): Boolean {
        return !surl.isNullOrBlank()
    }
}
