package collection

object ListUtils {
    /**
     * Reverses the list in place.
     */
    fun <T> reverse(list: MutableList<T>) {
        list.reverse()
    }

    /**
     * Sorts the list in place in its natural order.
     */
    fun <T : Comparable<T>> sort(list: List<T>) {
        (list as MutableList<T>).sort()
    }
}
