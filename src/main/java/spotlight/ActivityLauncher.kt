package spotlight

/**
 * Callbacks of a whole spotlight: onStarted once it has faded in, onEnded once it is removed.
 */
interface ActivityLauncher {
    fun onStarted()
    fun onEnded()
}
