/*
 * Return zero in place of a null Float or Long.
 */
package app.util2

fun Float?.floatOrZero(): Float = this ?: 0f

fun Long?.longOrZero(): Long = this ?: 0L
val Long?.longOrZero: Long get() = this ?: 0L
