package widget.swipe;

/**
 * Settings handed to SwipeCallback; it holds none yet.
 */
public class SwipeConfig {
}
