/*
 * Converts between time strings and milliseconds and formats milliseconds as clock text. All
 * methods are stateless.
 */
package app.util

import kotlin.math.max
import kotlin.math.min

/**
 * 时间辅助类
 *
 * 提供了转换时间字符串为毫秒数，转换毫秒数至时分秒毫秒
 */
object TimeUtils {

    /**
     * 将HH:mm:ss或mm:ss格式的时间字符串转换为毫秒数
     */
    fun parseMillis(timeStr: String?): Long {
        var time = 0L
        if (timeStr != null && !timeStr.isBlank()) {
            // Only two or three segments are parsed; any other count returns 0, and non-numeric
            // parts throw NumberFormatException. For example, "01:02:03.5" gives 3600000 + 120000
            // + 3500 = 3723500.
            val timeSegements = timeStr.split(":")
            if (timeSegements.size == 3) {
                val h = timeSegements[0].toInt()
                val min = timeSegements[1].toInt()
                val sec = timeSegements[2].toFloat()
                time = toMillis(h, min, sec)
            } else if (timeSegements.size == 2) {
                val min = timeSegements[0].toInt()
                val sec = timeSegements[1].toFloat()
                time = toMillis(0, min, sec)
            }
        }
        return time
    }

    fun toMillis(hour: Int, minus: Int, second: Float): Long {
        return (hour * 3600000 + minus * 60000 + (second * 1000).toInt()).toLong()
    }


    /**
     * 转换时间为HH:mm:ss的格式
     */
    fun formatHms(time: Long): String {
        val hms = splitHms(time)
        return "%02d:%02d:%02d".format(hms[0], hms[1], hms[2])
    }

    /**
     * 转换时间为HH:mm:ss.CC的格式
     */
    fun formatHmsCentis(time: Long): String {
        val hms = splitHmsCentis(time)
        // The fourth element holds milliseconds, so dividing by 10 truncates to hundredths; for
        // example, 1234 becomes 00:00:01.23. This differs from formatHms, which rounds to the
        // nearest second.
        return "%02d:%02d:%02d.%02d".format(hms[0], hms[1], hms[2], hms[3] / 10)
    }

    fun formatHmsOptionalHours(time: Long): String {
        val hms = splitHms(time)
        return if (hms[0] > 0) {
            "%02d:%02d:%02d".format(hms[0], hms[1], hms[2])
        } else {
            "%02d:%02d".format(hms[1], hms[2])
        }
    }

    /**
     * 转时间至单独的数组，0号元素为小时的，1号为分的，2号为秒的
     *
     * @param time 毫秒
     */
    fun splitHms(time: Long): IntArray {
        // For example, 3725400 rounds to 3725 seconds, which splits into 1 hour, 2 minutes and 5
        // seconds.
        val totalSeconds = roundToSeconds(time)
        if (totalSeconds == 0) {
            return intArrayOf(0, 0, 0)
        }
        val hour = totalSeconds / 3600
        val minus = (totalSeconds - hour * 3600) / 60
        val second = totalSeconds - hour * 3600 - minus * 60
        return intArrayOf(hour, minus, second)
    }

    /**
     * 四舍五入到秒
     *
     * @param time 单位为毫秒
     */
    fun roundToSeconds(time: Long): Int {
        var totalSeconds = (time / 1000).toInt()
        // Half a second rounds up; for example, 1499 gives 1 and 1500 gives 2.
        if (time % 1000 >= 500) {
            totalSeconds++
        }
        return totalSeconds
    }

    /**
     * 获取到试试的小时，分钟，以及秒数以及毫秒数
     */
    fun splitHmsCentis(time: Long): IntArray {
        val centis = time % 1000
        val totalSeconds = time / 1000
        val hour = totalSeconds / 3600
        val minus = (totalSeconds - hour * 3600) / 60
        val second = totalSeconds - hour * 3600 - minus * 60
        return intArrayOf(hour.toInt(), minus.toInt(), second.toInt(), centis.toInt())
    }

    /**
     * 两个时间段是否相交，返回相交的时长，未相交返回0
     */
    fun overlapDuration(startTime1: Long, endTime1: Long, startTime2: Long, endTime2: Long): Long {
        // The comparisons are strict, so intervals that only touch, with endTime1 equal to
        // startTime2, return 0.
        return if (startTime1 < endTime2 && endTime1 > startTime2) {
            val maxEndTime = max(endTime1, endTime2)
            val minStartTime = min(startTime1, startTime2)
            val totalDuration = endTime1 - startTime1 + endTime2 - startTime2
            // The overlap is the sum of both lengths minus the combined span; for example, 0–10
            // and 5–20 give 25 - 20 = 5.
            totalDuration - (maxEndTime - minStartTime)
        } else {
            0
        }
    }
}
