/*
 * Declares no methods; SwipeTouchHelper and SwipeCallback take it only as a parameter type.
 */
package widget.swipe;

public interface SwipeListener {

}
