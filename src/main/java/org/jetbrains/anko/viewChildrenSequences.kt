@file:JvmName("ViewChildrenSequencesKt")

package org.jetbrains.anko

import android.view.View
import app.sequence.ElementSequence

/**
 * Not deprecated, unlike childrenSequence. Wraps this view in ViewChildrenRecursiveSequence.
 */
fun View.childrenRecursiveSequence(): ElementSequence<View> = ViewChildrenRecursiveSequence(this)

/**
 * Returns a sequence over the direct child views of this view.
 */
@Deprecated(
    "Use the Android KTX version",
    replaceWith = ReplaceWith("children", "androidx.core.view.children")
)
fun View.childrenSequence(): ElementSequence<View> = ViewChildrenSequence(this)
