// Stand-in for the NetworkResponse call adapter library (not served): its Retrofit call adapter.
package com.haroldadmin.cnradapter

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Adapts `suspend fun x(): NetworkResponse<S, E>` (seen by Retrofit as Call<NetworkResponse<S, E>>).
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val inner = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(inner) != NetworkResponse::class.java) return null
        val successType = getParameterUpperBound(0, inner as ParameterizedType)
        val errorType = getParameterUpperBound(1, inner)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return Adapter(successType, errorConverter)
    }

    private class Adapter(
        private val successType: Type,
        private val errorConverter: Converter<okhttp3.ResponseBody, Any>
    ) : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
        override fun responseType() = successType
        override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = ResponseCall(call, errorConverter)
    }

    private class ResponseCall(
        private val delegate: Call<Any>,
        private val errorConverter: Converter<okhttp3.ResponseBody, Any>
    ) : Call<NetworkResponse<Any, Any>> {
        override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    callback.onResponse(this@ResponseCall, Response.success(toNetworkResponse(response)))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    val result = if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)
                    callback.onResponse(this@ResponseCall, Response.success(result))
                }
            })
        }

        private fun toNetworkResponse(response: Response<Any>): NetworkResponse<Any, Any> {
            val body = response.body()
            if (response.isSuccessful) {
                return if (body != null) NetworkResponse.Success(body, response.code())
                else NetworkResponse.UnknownError(IllegalStateException("Empty body"))
            }
            val error = try {
                response.errorBody()?.let { errorConverter.convert(it) }
            } catch (e: Exception) {
                null
            }
            return NetworkResponse.ServerError(error, response.code())
        }

        override fun execute(): Response<NetworkResponse<Any, Any>> = Response.success(
            try {
                toNetworkResponse(delegate.execute())
            } catch (e: IOException) {
                NetworkResponse.NetworkError(e)
            }
        )

        override fun clone(): Call<NetworkResponse<Any, Any>> = ResponseCall(delegate.clone(), errorConverter)
        override fun isExecuted() = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled() = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
