/*
 * Pairs a text label with an optional drawable resource id.
 */
package app.player.ui

import androidx.annotation.DrawableRes

class TextIconItem(
    val text: String,
    @DrawableRes val iconResId: Int?
) {
    constructor(text: String) : this(text, null)
}
