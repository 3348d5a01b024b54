/*
 * Mutable, serializable half-open int interval with overlap, length and membership tests.
 */
package com.jallarix.kankan.model

import java.io.Serializable

data class TimeRange(var startTime: Int, var endTime: Int) :
    Serializable {

    fun isIntersect(startTime: Int, endTime: Int): Boolean {
        // Ranges that only touch do not overlap: 10..20 against 20..30 gives false, since 20 < 20
        // fails.
        return endTime > this.startTime && startTime < this.endTime
    }

    fun isIntersect(other: TimeRange): Boolean {
        return other.endTime > startTime && other.startTime < endTime
    }

    fun getRangeTime(): Int {
        return endTime - startTime
    }

    /**
     * Includes the start and excludes the end: for 10..20, 10 to 19 match.
     */
    fun isInRange(time: Int): Boolean {
        return time < this.endTime && startTime <= time
    }

}
