package event

/**
 * The general message the base screens subscribe to.
 */
class EventMessage
