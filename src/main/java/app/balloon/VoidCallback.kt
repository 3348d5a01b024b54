package app.balloon

/**
 * A callback type with no arguments.
 */
fun interface VoidCallback {
    /**
     * Its single abstract method lets a Kotlin lambda stand in for a VoidCallback.
     */
    fun onTrigger()
}
