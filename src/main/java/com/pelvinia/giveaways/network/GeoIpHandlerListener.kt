/*
 * Callback that fires when a geo fetch has either stored data or given up.
 */
package com.pelvinia.giveaways.network

interface GeoIpHandlerListener {

    fun onGeoHandlingFinished()
}
