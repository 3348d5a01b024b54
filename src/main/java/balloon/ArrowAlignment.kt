package balloon

/**
 * Where the balloon's arrow is aligned.
 */
enum class ArrowAlignment {

    /** Aligns the arrow with the anchor view. */
    ALIGN_ANCHOR
}
