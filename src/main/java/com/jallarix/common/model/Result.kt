package com.jallarix.common.model

/**
 * Callback of an asynchronous lookup: either the result or an error (message and cause may be null).
 */
interface Result<T> {
    fun onResult(result: T)

    fun onError(message: String?, throwable: Throwable?)
}
