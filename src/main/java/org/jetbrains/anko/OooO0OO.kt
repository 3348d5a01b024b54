package org.jetbrains.anko

/**
 * Open unchecked exception that carries only a message.
 */
open class OooO0OO(message: String) : RuntimeException(message)
