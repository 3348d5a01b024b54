package collection

object CollectionUtils {
    /**
     * The first value of the collection; throws NoSuchElementException when it is empty.
     */
    fun <T> firstValue(values: Collection<T>): T = values.first()
}
