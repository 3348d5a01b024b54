/*
 * Pins the output of shared helpers: natural ordering and its reverse, time formatting, URL query
 * parsing and MD5 hex.
 */
package app.util

import app.comparators.NaturalOrderComparator
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rules of the shared helpers that the app's jobs rest on.
 */
class UtilityRulesTest {

    @Test
    fun naturalOrderSortsAscendingAndItsReverseDescending() {
        @Suppress("UNCHECKED_CAST")
        val names = listOf("b", "c", "a") as List<Comparable<Any>>
        assertEquals(listOf("a", "b", "c"), names.sortedWith(NaturalOrderComparator))
        assertEquals(listOf("c", "b", "a"), names.sortedWith(NaturalOrderComparator.reversed()))
    }

    @Test
    fun timesAreFormattedAsHoursMinutesSeconds() {
        assertEquals("01:02:03", TimeUtils.formatHms(3723456L))
        // 59500 ms shows as a full minute, so seconds are rounded. formatHmsCentis, by contrast,
        // turns 456 ms into .45.
        assertEquals("00:01:00", TimeUtils.formatHms(59500L))
        assertEquals("01:02", TimeUtils.formatHmsOptionalHours(62000L))
        assertEquals("01:02:03.45", TimeUtils.formatHmsCentis(3723456L))
    }

    @Test
    fun urlParametersAreReadAndDecoded() {
        val params = UrlParams.getParamsFromUrl("http://app.example/p?id=1&name=a%20b&sum=1+2&=x")
        // The %20 is decoded but the plus sign stays, and a pair with an empty name is skipped.
        // The second URL is decoded before its query is split.
        assertEquals(mapOf("id" to "1", "name" to "a b", "sum" to "1+2"), params)
        assertEquals(mapOf("id" to "7"), UrlParams.getParamsFromUrl("http://app.example/p%3Fid%3D7"))
    }

    @Test
    fun md5IsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5String("abc"))
        // Each byte becomes two lowercase digits: -1 is ff and 10 is 0a.
        assertEquals("ff0a", byteArrayOf(-1, 10).toHexString())
    }
}
