// Stand-in for androidx.core-ktx's view extensions, on android.view.View.
@file:JvmName("ViewKt")

package androidx.core.view

import android.view.View
import android.view.ViewGroup

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

/**
 * Count fixed when read; androidx rechecks childCount while iterating.
 */
val ViewGroup.children: Sequence<View>
    get() = (0 until childCount).asSequence().map { getChildAt(it) }
