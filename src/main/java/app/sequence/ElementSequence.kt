package app.sequence

/**
 * A sequence of elements read through its iterator, usable with every Sequence operation.
 */
interface ElementSequence<out T> : Sequence<T>
