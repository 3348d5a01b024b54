package app.balloon

/**
 * Icon animation enums.
 */
enum class IconAnimation {

    /** The `NONE` animation operates with no transition. */
    NONE,

    /** The `HEARTBEAT` animation operates a heartBeat transition. */
    HEARTBEAT,

    /** The `SHAKE` animation operates a shake transition. */
    SHAKE,

    /** The `BREATH` animation operates a breath transition. */
    BREATH,

    /** The `ROTATE` animation operates a rotate transition. */
    ROTATE
}
