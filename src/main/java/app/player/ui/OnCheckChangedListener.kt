/*
 * Callback reporting a newly checked position and an unchecked one, either possibly null.
 */
package app.player.ui

public interface OnCheckChangedListener {
    fun onCheckChanged(checkedPosition: Int?, unCheckedPosition: Int?)
}
