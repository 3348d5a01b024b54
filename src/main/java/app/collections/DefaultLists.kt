package app.collections

/**
 * Shared empty collections.
 */
object DefaultLists {
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
}
