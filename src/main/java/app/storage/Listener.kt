/*
 * Empty marker interface for the object held by ListenerRegistry.
 */
package app.storage

interface Listener
