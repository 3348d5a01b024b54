/*
 * Formats a double with exactly two fractional digits, so 3.14159 becomes 3.14.
 */
package app.media

import java.text.DecimalFormat

internal object NumberFormatter {
  /**
   * 格式化数字，保留两位小数
   */
  internal fun formatTwoDecimals(num: Double): String {
    val decimalFormat = DecimalFormat("0.00")
    return decimalFormat.format(num)
  }
}
