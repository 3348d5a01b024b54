@file:JvmName("Oooo0_2")

package org.jetbrains.anko

import android.view.View
import app.sequence.ElementSequence

/**
 * Not deprecated, unlike OooO0O0. Wraps this view in OooOo_2.
 */
fun View.OooO00o(): ElementSequence<View> = OooOo_2(this)

/**
 * Returns a sequence over the direct child views of this view.
 */
@Deprecated(
    "Use the Android KTX version",
    replaceWith = ReplaceWith("children", "androidx.core.view.children")
)
fun View.OooO0O0(): ElementSequence<View> = Oooo000_2(this)
