package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import app.collections.DefaultLists
import app.sequence.ElementSequence
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/**
 * Yields the direct children of OooO00o. A view that is not a ViewGroup yields nothing.
 */
class Oooo000_2(val OooO00o: View) : ElementSequence<View> {

    override fun iterator(): Iterator<View> {
        val viewLocal = OooO00o
        if (viewLocal !is ViewGroup) return DefaultLists.emptyList<View>().iterator()
        return OooO00o_2(viewLocal)
    }

    // Read-only iterator over the direct children; fails if the child count changes meanwhile.
    class OooO00o_2(val OooO0oO: ViewGroup) : Iterator<View> {
        var OooO0o0 = 0
        /**
         * The child count is read once here. Replacing a child without changing the count is not
         * detected.
         */
        val OooO0o = OooO0oO.childCount

        fun OooO0O0() {
            if (OooO0o != OooO0oO.childCount)
                throw ConcurrentModificationException()
        }

        override fun next(): View {
            // Calling next past the last child throws NoSuchElementException.
            if (!hasNext()) throw NoSuchElementException()
            return OooO0oO.getChildAt(OooO0o0++)
        }

        override fun hasNext(): Boolean {
            OooO0O0()
            return OooO0o0 < OooO0o
        }
    }
}
