// Stand-in for Anko's ViewChildrenRecursiveSequence under the obfuscated name the code calls
// (OooOo_2): every descendant of a view, depth first, parents before their children. It walks each
// level with the project's Oooo000_2 (Anko's ViewChildrenSequence).
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import app.sequence.ElementSequence

class OooOo_2(private val view: View) : ElementSequence<View> {

    override fun iterator(): Iterator<View> {
        if (view !is ViewGroup) return emptyList<View>().iterator()
        return RecursiveIterator(view)
    }

    private class RecursiveIterator(root: ViewGroup) : Iterator<View> {
        private val parents = ArrayList<Iterator<View>>()
        private var current: Iterator<View> = Oooo000_2(root).iterator()

        override fun next(): View {
            if (!hasNext()) throw NoSuchElementException()
            val child = current.next()
            if (child is ViewGroup && child.childCount > 0) {
                parents.add(current)
                current = Oooo000_2(child).iterator()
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
