package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import app.collections.DefaultLists
import app.sequence.ElementSequence
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

/**
 * Yields the direct children of [view]. A view that is not a ViewGroup yields nothing.
 */
class ViewChildrenSequence(val view: View) : ElementSequence<View> {

    override fun iterator(): Iterator<View> {
        val viewLocal = view
        if (viewLocal !is ViewGroup) return DefaultLists.emptyList<View>().iterator()
        return ViewIterator(viewLocal)
    }

    // Read-only iterator over the direct children; fails if the child count changes meanwhile.
    class ViewIterator(val view: ViewGroup) : Iterator<View> {
        var index = 0
        /**
         * The child count is read once here. Replacing a child without changing the count is not
         * detected.
         */
        val count = view.childCount

        fun checkCount() {
            if (count != view.childCount)
                throw ConcurrentModificationException()
        }

        override fun next(): View {
            // Calling next past the last child throws NoSuchElementException.
            if (!hasNext()) throw NoSuchElementException()
            return view.getChildAt(index++)
        }

        override fun hasNext(): Boolean {
            checkCount()
            return index < count
        }
    }
}
