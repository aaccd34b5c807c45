/*
 * Handles the Play Store install-referrer broadcast: it URL-decodes the referrer extra, splits it
 * into pairs on & and =, and passes the resulting map to SharedPrefs. A null intent, another
 * action or an empty referrer is ignored.
 */
package com.pelvinia.giveaways.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import timber.log.Timber

class InstallReferrerReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        var referrerString = intent.getStringExtra("referrer")
        if ("com.android.vending.INSTALL_REFERRER" == intent.action && !TextUtils.isEmpty(referrerString)) {
            // If decoding fails, parsing continues on the undecoded string.
            try { referrerString = URLDecoder.decode(referrerString, "UTF-8") } catch (e: UnsupportedEncodingException) { Timber.e(e, "An error occurred while parsing install referrer") }

            val referrerMap = HashMap<String, String>()
            try {
                val pairs = referrerString!!.split("&")
                for (pair in pairs) {
                    val param = pair.split("=")
                    // For example, "utm_source=x&promo" gives {utm_source=x, promo=AndroidApp};
                    // "a=b=c" splits into three parts and is dropped, as is any value "(not set)".
                    if (param.size == 1) referrerMap[param[0]] = "AndroidApp"
                    else if (param.size == 2 && param[1] != "(not set)") referrerMap[param[0]] = param[1]
                }
            }
            catch (e: Exception) { Timber.e(e, "An error occurred while parsing install referrer") }
            // Runs even if parsing threw partway, saving whatever pairs were added before the
            // failure.
            SharedPrefs(context).save(referrerMap)
        }
    }
}
