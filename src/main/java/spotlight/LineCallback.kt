package spotlight

/**
 * Callbacks of one spotlight target: onStarted when its hole opens, onEnded when it closes.
 */
interface LineCallback {
    fun onStarted()
    fun onEnded()
}
