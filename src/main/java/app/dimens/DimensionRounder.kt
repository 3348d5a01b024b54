package app.dimens

import kotlin.math.roundToInt

/**
 * Rounds a pixel size computed as Float to the nearest whole pixel.
 */
object DimensionRounder {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
