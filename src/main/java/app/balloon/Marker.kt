package app.balloon

/**
 * [Marker] marker interface.
 */
interface Marker
