/*
 * Global holder for one optional Listener and a refresh interval in seconds.
 */
package app.storage

object ListenerRegistry {
    var refreshIntervalSeconds: Int = 30
    var listener: Listener? = null
}
