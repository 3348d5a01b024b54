package app.balloon

/**
 * Where the balloon popups from the anchor view.
 */
enum class PopupSide {

    /** Displays the balloon on the start anchor view. */
    START,

    /** Displays the balloon on the end anchor view. */
    END,

    /** Displays the balloon on the top anchor view. */
    TOP,

    /** Displays the balloon on the bottom anchor view. */
    BOTTOM;

    /**
     * Empty companion; it allows extension functions on PopupSide.Companion.
     */
    companion object
}
