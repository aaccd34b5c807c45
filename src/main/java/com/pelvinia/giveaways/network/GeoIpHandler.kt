/*
 * Requests the device's IP-based location as JSON from ip-api.com over OkHttp, stores the raw body
 * in PelviNia.prefs and then tells the listener it is done. fetchUserGeo enqueues the call, and a
 * network failure or a non-2xx response goes to retryFetchAttempt. That method bumps the shared
 * attempt counter and either calls fetchUserGeo again or gives up. Each run calls the listener
 * once, whether or not data was stored.
 */
package com.pelvinia.giveaways.network

import android.content.Context
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.pelvinia.giveaways.PelviNia
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Fetches user geo position. Max 3 attempts with a 500 ms pause between them
 */
class GeoIpHandler(context: Context, val listener: GeoIpHandlerListener) {

    companion object {
        private const val MAX_ATTEMPTS = 3
    }

    private val okHttpClient: OkHttpClient
    private val request: Request

    /**
     * Counts the request now being made and is never reset; it goes 1, 2, 3, and a third failure
     * pushes it to 4, which ends the run.
     */
    private var attemptsCount: Int = 1

    init {
        okHttpClient = OkHttpClient.Builder()
            .callTimeout(2000L, TimeUnit.MILLISECONDS)
            .addInterceptor(com.b.a.a_2(context))
            .addInterceptor(NetworkInterceptor())
            .build()

        request = Request.Builder()
            .url("http://ip-api.com/json")
            .build()
    }

    fun fetchUserGeo() {
        Timber.d("Requesting geo api, attempt - $attemptsCount")

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Timber.e(e, "Geo api request failed, trying again")
                retryFetchAttempt()
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response is retried like a failed request.
                if (response.isSuccessful) {
                    val jsonResponse = response.body()?.string()
                    Timber.d("Received geo api JSON: $jsonResponse")

                    PelviNia.prefs.storeGeoResponse(jsonResponse)

                    listener.onGeoHandlingFinished()
                } else {
                    response.close()
                    retryFetchAttempt()
                }
            }
        })
    }

    private fun retryFetchAttempt() {
        attemptsCount++

        if (attemptsCount <= MAX_ATTEMPTS) {
            // Blocks the OkHttp callback thread for the pause before the next request.
            TimeUnit.MILLISECONDS.sleep(500)
            fetchUserGeo()
        } else {
            Timber.d("Geo Api max request count exceed")
            listener.onGeoHandlingFinished()
        }
    }
}
