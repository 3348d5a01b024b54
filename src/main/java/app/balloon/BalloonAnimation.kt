package app.balloon

/**
 * Balloon animation enums.
 */
enum class BalloonAnimation {

    /** The `NONE` animation operates with no transition between balloon's popping up. */
    NONE,

    /** The `ELASTIC` animation operates a elastic popping up transition between balloon's showing up. */
    ELASTIC,

    /** The `FADE` animation operates a fade transition between balloon's showing up. */
    FADE,

    /** The `CIRCULAR` animation operates a circular transition between balloon's showing up. */
    CIRCULAR,

    /** The `OVERSHOOT` animation operates a overshoot transition between balloon's showing up. */
    OVERSHOOT
}
