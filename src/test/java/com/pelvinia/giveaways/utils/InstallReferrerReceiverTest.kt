/*
 * Sends referrer broadcasts through the app and returns the whole giveaways preferences file, so
 * each test sees exactly what the receiver saved and nothing else.
 */
package com.pelvinia.giveaways.utils

import android.content.Intent
import android.os.Looper
import com.pelvinia.giveaways.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class InstallReferrerReceiverTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun broadcast(action: String, referrer: String): Map<String, *> {
        app.sendBroadcast(Intent(action).putExtra("referrer", referrer))
        // Delivery is queued on the main looper; idling it runs the receiver before the file is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return app.getSharedPreferences("giveaways", 0).all
    }

    @Test
    fun referrerBroadcastIsDecodedAndSaved() {
        // The referrer arrives URL-encoded; once decoded it splits on & and =, and solo, which has
        // no =, is saved with the value AndroidApp.
        val saved = broadcast(INSTALL_REFERRER, "utm_source%3Dgoogle%26utm_medium%3Dcpc%26solo")

        assertEquals(mapOf("utm_source" to "google", "utm_medium" to "cpc", "solo" to "AndroidApp"), saved)
    }

    @Test
    fun notSetValuesAndPairsWithTwoEqualsAreDropped() {
        val saved = broadcast(INSTALL_REFERRER, "utm_source=(not set)&a=b=c&utm_term=ok")

        assertEquals(mapOf("utm_term" to "ok"), saved)
    }

    @Test
    fun otherActionOrEmptyReferrerSavesNothing() {
        InstallReferrerReceiver().onReceive(app, Intent("com.android.vending.OTHER").putExtra("referrer", "a=b"))

        assertEquals(emptyMap<String, Any>(), broadcast(INSTALL_REFERRER, ""))
    }

    private companion object {
        const val INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER"
    }
}
