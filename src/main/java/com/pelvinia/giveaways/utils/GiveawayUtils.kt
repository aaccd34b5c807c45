/*
 * Stateless helpers: a network connectivity check and two builders of activity-transition option
 * bundles that share one private factory.
 */
package com.pelvinia.giveaways.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.pelvinia.giveaways.R

/**
 * True only when an active network exists and reports itself connected; no active network gives
 * false.
 */
fun hasInternetConnection(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
}

fun makeMainActivityAnimation(context: Context): Bundle? {
    return makeAnimationBundle(context, R.anim.activity_fade_in, R.anim.activity_fade_out)
}

fun makeOffersActivityAnimation(context: Context): Bundle? {
    return makeAnimationBundle(context, R.anim.activity_slide_in, R.anim.no_animation)
}

/**
 * Packs an enter and exit animation resource into an options bundle for starting an activity.
 */
private fun makeAnimationBundle(context: Context, enterAnimation: Int, exitAnimation: Int): Bundle? {
    return ActivityOptionsCompat.makeCustomAnimation(context, enterAnimation, exitAnimation).toBundle()
}
