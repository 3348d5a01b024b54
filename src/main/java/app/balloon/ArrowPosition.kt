package app.balloon

/**
 * Balloon arrow gravity.
 */
enum class ArrowPosition {

    /** put the start-gravity on the balloon arrow. */
    START,

    /** put the end-gravity on the balloon arrow. */
    END,

    /** put the top-gravity on the balloon arrow. */
    TOP,

    /** put the bottom-gravity on the balloon arrow. */
    BOTTOM
}
