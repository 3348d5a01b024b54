// Stand-in for Anko's sdk27 coroutine listeners: onClick starts the handler on the main thread.
@file:JvmName("ListenersKt")

package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

fun View.onClick(handler: suspend (v: View?) -> Unit) {
    setOnClickListener { v ->
        handler.startCoroutine(v, Continuation(EmptyCoroutineContext) { it.getOrThrow() })
    }
}
