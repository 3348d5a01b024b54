/*
 * Declares a function-type interface that exposes its parameter count as arity.
 */
package kotlin.jvm.internal

import function.FunctionType

public interface FunctionBase<out R> : FunctionType<R> {
    public val arity: Int
}
