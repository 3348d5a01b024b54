package loadmore

/**
 * Listener of a text view's selection action menu.
 */
interface ActionMenuListener
