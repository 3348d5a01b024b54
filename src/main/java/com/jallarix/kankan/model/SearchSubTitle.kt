/*
 * Serializable subtitle entry, built empty or from a SearchSubTitleXunlei.
 */
package com.jallarix.kankan.model

import java.io.Serializable

// 可使用的字幕
data class SearchSubTitle(
    var name: String,
    var ext: String,
    var language: String,
    var url: String
) : Serializable {
    constructor() : this("", "", "", "")
    /**
     * Maps sname, sext, language and surl to name, ext, language and url.
     */
    constructor(searchSubTitleXunlei: SearchSubTitleXunlei) : this(
        searchSubTitleXunlei.sname,
        searchSubTitleXunlei.sext,
        searchSubTitleXunlei.language,
        searchSubTitleXunlei.surl
    )
}
