/*
 * Keeps TimeRange objects sorted by start with overlaps merged, and answers which range holds a
 * time, how many remain and their summed length. The constructor and add both rerun sortRanges,
 * which edits the caller's TimeRange instances in place, so objects shared with other code can
 * have their bounds changed.
 */
package com.jallarix.kankan.model

import java.io.Serializable

class TimeRanges : Serializable {

    private val ranges = ArrayList<TimeRange>(4)

    constructor()

    constructor(rs: List<TimeRange>) : this() {
        ranges.clear()
        ranges.addAll(rs)
        sortRanges()
    }

    private fun sortRanges() {
        // A single range skips this, so a lone zero-length range is kept.
        if (ranges.size > 1) {
            ranges.sortBy { x -> x.startTime }

            // Overlapping ranges are merged into the earlier one; the later one is collapsed to zero length
            var aT: TimeRange? = null
            ranges.forEach { bT ->
                if (aT == null) {
                    aT = bT
                } else {
                    // Example: 0..10 then 5..15 makes aT 0..15 and bT 15..15; aT stays the anchor,
                    // so a following 12..20 also folds in, giving 0..20.
                    if (aT!!.isIntersect(bT)) {
                        var s = aT!!.startTime
                        s = s.coerceAtMost(bT.startTime)
                        var e = aT!!.endTime
                        e = e.coerceAtLeast(bT.endTime)
                        aT!!.startTime = s
                        aT!!.endTime = e
                        bT.startTime = e
                        bT.endTime = e
                    } else {
                        aT = bT
                    }
                }
            }
            ranges.removeIf { item ->
                item.getRangeTime() == 0
            }
        }
    }

    fun add(range: TimeRange): TimeRanges {
        ranges.add(range)
        sortRanges()
        return this
    }

    fun getRange(time: Int): TimeRange? {
        // Returns the first range whose half-open interval holds time, else null.
        for (item in ranges) {
            if (item.isInRange(time)) {
                return item
            }
        }
        return null
    }

    fun getRangeSize(): Int {
        return ranges.size
    }

    fun getRangesTotalTime(): Int {
        var time = 0
        ranges.forEach { range ->
            time += range.getRangeTime()
        }
        return time
    }

    fun isInRange(time: Int): Boolean {
        return getRange(time) != null
    }

}
