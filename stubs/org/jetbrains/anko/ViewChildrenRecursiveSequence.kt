// Stand-in for Anko's ViewChildrenRecursiveSequence: every descendant of a view, depth first, parents
// before their children. It walks each level with ViewChildrenSequence.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import app.sequence.ElementSequence

class ViewChildrenRecursiveSequence(private val view: View) : ElementSequence<View> {

    override fun iterator(): Iterator<View> {
        if (view !is ViewGroup) return emptyList<View>().iterator()
        return RecursiveIterator(view)
    }

    private class RecursiveIterator(root: ViewGroup) : Iterator<View> {
        private val parents = ArrayList<Iterator<View>>()
        private var current: Iterator<View> = ViewChildrenSequence(root).iterator()

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            val child = current.next()
            if (child is ViewGroup && child.childCount > 0) {
                parents.add(current)
                current = ViewChildrenSequence(child).iterator()
            }
            return child
        }

        override fun hasNext(): Boolean {
            while (!current.hasNext() && parents.isNotEmpty()) {
                current = parents.removeAt(parents.size - 1)
            }
            return current.hasNext()
        }
    }
}
