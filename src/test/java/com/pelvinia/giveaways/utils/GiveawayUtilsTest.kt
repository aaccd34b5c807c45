/*
 * Checks hasInternetConnection against the shadowed ConnectivityManager's active network, and
 * checks the two activity-transition helpers by reading the animation ids out of their bundles and
 * loading each animation.
 */
package com.pelvinia.giveaways.utils

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.animation.AnimationUtils
import com.pelvinia.giveaways.AppTest
import com.pelvinia.giveaways.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

class GiveawayUtilsTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * A Wi-Fi NetworkInfo marked available, varying only the detailed state and the connected
     * flag.
     */
    private fun network(state: NetworkInfo.DetailedState, connected: Boolean) = ShadowNetworkInfo.newInstance(
        state, ConnectivityManager.TYPE_WIFI, 0, true, connected)

    @Test
    fun onlineOnlyWithConnectedDefaultNetwork() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

        connectivity.setActiveNetworkInfo(network(NetworkInfo.DetailedState.CONNECTED, true))
        assertTrue(hasInternetConnection(app))
        // Only the connected network gives true; a connecting one and no active network at all
        // both give false.
        connectivity.setActiveNetworkInfo(network(NetworkInfo.DetailedState.CONNECTING, false))
        assertFalse(hasInternetConnection(app))
        connectivity.setActiveNetworkInfo(null)
        assertFalse(hasInternetConnection(app))
    }

    @Test
    fun animationBundlesCarryTheAnimResources() {
        val main = makeMainActivityAnimation(app)!!
        val offers = makeOffersActivityAnimation(app)!!

        // These are the bundle keys ActivityOptions uses for a custom enter and exit animation.
        assertEquals(R.anim.activity_fade_in, main.getInt("android:activity.animEnterRes"))
        assertEquals(R.anim.activity_fade_out, main.getInt("android:activity.animExitRes"))
        assertEquals(R.anim.activity_slide_in, offers.getInt("android:activity.animEnterRes"))
        assertEquals(R.anim.no_animation, offers.getInt("android:activity.animExitRes"))
        for (anim in listOf(R.anim.activity_fade_in, R.anim.activity_fade_out, R.anim.activity_slide_in, R.anim.no_animation)) {
            // loadAnimation throws when a resource cannot be parsed, so the loop checks the XML,
            // not only the ids.
            AnimationUtils.loadAnimation(app, anim)
        }
    }
}
