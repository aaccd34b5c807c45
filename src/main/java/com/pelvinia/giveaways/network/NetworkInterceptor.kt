/*
 * The request line is logged before proceed and the code after it, so a call that throws inside
 * proceed logs only its request.
 */
package com.pelvinia.giveaways.network

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Passes each call on and logs its request and response code.
 */
class NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Timber.d("Request: ${request.method()} ${request.url()}")

        val response = chain.proceed(request)
        Timber.d("Response ${response.code()} for ${request.url()}")
        return response
    }
}
