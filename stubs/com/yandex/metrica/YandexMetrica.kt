// Stand-in for AppMetrica (its analytics servers can't be reached): sends nothing; it hands the
// store's INSTALL_REFERRER broadcasts on to the receivers the app registers, as the SDK does.
package com.yandex.metrica

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

object YandexMetrica {

    private lateinit var context: Context

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        this.context = context
    }

    /**
     * Does nothing here, unlike AppMetrica, which tracks the application's activities for
     * sessions.
     */
    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {}

    @JvmStatic
    fun registerReferrerBroadcastReceivers(vararg receivers: BroadcastReceiver) {
        for (receiver in receivers) {
            context.registerReceiver(receiver, IntentFilter("com.android.vending.INSTALL_REFERRER"),
                Context.RECEIVER_EXPORTED)
        }
    }
}
