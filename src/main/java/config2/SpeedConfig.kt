/*
 * Holds playback speed constants, and clampSpeed keeps a requested rate between minSpeed and
 * maxSpeed.
 */
package config2

/**
 * 播放速度相关的配置
 *
 */
object SpeedConfig {

    val speedSteps: ArrayList<Float> = arrayListOf(1f, 0.6f, 0.8f, 1f, 1f, 0.6f, 0.8f, 1f, 1f)

    val rateTable: Array<Array<Float>> =
        arrayOf(
            arrayOf(0.026f, 13.0f),
            arrayOf(0.030f, 14.5f),
            arrayOf(0.035f, 16.0f),
            arrayOf(0.040f, 18.0f)
        )

    val sampleLimit: Int = 4000

    /**
     * 最小倍速。
     */
    val minSpeed: Float = 0.3f

    /**
     * 最大倍速。
     */
    val maxSpeed: Float = 2.5f

    /**
     * 将倍速限制在合法范围。
     */
    fun clampSpeed(speed: Float): Float {
        // For example, 3.0 returns 2.5, 0.1 returns 0.3, and 1.25 comes back unchanged.
        if (speed > maxSpeed) return maxSpeed
        if (speed < minSpeed) return minSpeed
        return speed
    }
}
