/*
 * Holds a debug flag and four per-thread DecimalFormat slots, initially unset.
 */
package app.time

import java.text.DecimalFormat

object DecimalFormatCache {

    val DEBUG = false
    val FORMATTERS = Array(4) { ThreadLocal<DecimalFormat>() }

}
