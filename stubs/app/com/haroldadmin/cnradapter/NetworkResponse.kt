// Stand-in for the NetworkResponse call adapter library (not served): the members the app calls.
package com.haroldadmin.cnradapter

import java.io.IOException

/**
 * The outcome of a call: a body, or one of three failures.
 */
sealed interface NetworkResponse<out S : Any, out E : Any> {
    data class Success<S : Any>(val body: S, val code: Int) : NetworkResponse<S, Nothing>

    sealed interface Error<out E : Any> : NetworkResponse<Nothing, E>

    /** A non-2xx answer; body is the decoded error body, if it could be read. */
    data class ServerError<E : Any>(val body: E?, val code: Int) : Error<E>

    data class NetworkError(val error: IOException) : Error<Nothing>

    data class UnknownError(val error: Throwable) : Error<Nothing>
}
