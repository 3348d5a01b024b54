/*
 * Returns an Iterator over an array by wrapping it in ArrayIterator.
 */
@file:JvmName("OooO0O0_2")
package kotlin.jvm.internal

public fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
