/*
 * Open unchecked exception carrying only a message, for subclasses to extend.
 */
package org.jetbrains.anko

open class AnkoException(message: String) : RuntimeException(message)
