package app.balloon

/**
 * [Tagged] marker interface.
 */
interface Tagged
