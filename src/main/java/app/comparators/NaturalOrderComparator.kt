/*
 * Orders comparables by their own compareTo, and its reversed() returns the shared
 * ReverseOrderComparator object.
 */
package app.comparators

import kotlin.Comparator

object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrderComparator
    }
}
