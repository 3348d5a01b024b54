package app.arrays

/**
 * Array helpers.
 */
object AppContextHolder {
    /**
     * A new array holding array[fromIndex] up to, not including, array[toIndex].
     */
    @JvmStatic
    fun copyRange(array: ByteArray, fromIndex: Int, toIndex: Int): ByteArray = array.copyOfRange(fromIndex, toIndex)
}
