// Stand-in for an obfuscated outside HTTP interceptor (not served): passes each call on unchanged.
package com.b.a

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class a_2(context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
