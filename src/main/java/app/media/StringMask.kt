/*
 * Masks a string's middle, keeping start leading and end trailing characters, so "13812345678"
 * becomes "138*****678".
 */
package app.media

internal fun String?.maskMiddle(start: Int = 3, end: Int = 3) = maskMiddleChar(start, end)

internal fun String?.maskMiddleChar(start: Int, end: Int, maskChar: Char = '*'): String {
  var i = 0
  return when {
    this == null -> ""
    // With the defaults, strings of six or fewer characters return unchanged.
    this.length <= end + start -> this
    else -> {
      this.map {
        when (i++) {
          in start until length - end -> maskChar
          else -> it
        }
      }.toCharArray().concatToString()
    }
  }
}
