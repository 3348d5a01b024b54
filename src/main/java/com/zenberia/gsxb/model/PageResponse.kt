/*
 * Paging counters from a reply; each stays null when the server omits it.
 */
package com.zenberia.gsxb.model

class PageResponse {
    var dataCount: Int? = null
    var pageSize: Int? = null
    var pageIndex: Int? = null
    var pageTotal: Int? = null
}
