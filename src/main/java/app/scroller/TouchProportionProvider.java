/*
 * Adds a proportion taken from a touch event to the scroll proportion.
 */
package app.scroller;

import android.view.MotionEvent;

public interface TouchProportionProvider extends ScrollProportionProvider {
    float getTouchProportion(MotionEvent event);
}
