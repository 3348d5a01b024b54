package com.jallarix.common.model

/**
 * Callback of a network request: the reply's data, or a failure with the server's message or the
 * transport exception.
 */
interface HttpResult<T> {
    fun onSuccess(result: T)

    fun onFail(message: String?, exception: Exception?)
}
