package app.balloon

/**
 * Arrow positions enums.
 */
enum class ArrowSide {

    /** Makes the arrow direct the anchor view on the start. */
    START,

    /** Makes the arrow direct the anchor view on the end. */
    END,

    /** Makes the arrow direct the anchor view on the top. */
    TOP,

    /** Makes the arrow direct the anchor view on the bottom. */
    BOTTOM;

    /**
     * Empty companion; it allows extension functions on ArrowSide.Companion.
     */
    companion object
}
