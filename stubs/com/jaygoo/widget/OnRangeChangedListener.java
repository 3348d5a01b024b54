// Stand-in for jaygoo RangeSeekBar's OnRangeChangedListener (com.github.Jay-Goo:RangeSeekBar, an AAR).
// The code calls the tracking callbacks by the library's obfuscated names: OooO0O0 =
// onStartTrackingTouch, OooO0OO = onStopTrackingTouch.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** onStartTrackingTouch. */
    void OooO0O0(RangeSeekBar view, boolean isLeft);

    /** onStopTrackingTouch. */
    void OooO0OO(RangeSeekBar view, boolean isLeft);
}
