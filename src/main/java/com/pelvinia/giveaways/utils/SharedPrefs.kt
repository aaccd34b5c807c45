/*
 * Both writers go to one private file named giveaways, which the tests also read directly, and
 * commit with apply, so values show in memory at once and reach disk later.
 */
package com.pelvinia.giveaways.utils

import android.content.Context

/**
 * The app's stored values, kept in Android SharedPreferences.
 */
class SharedPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("giveaways", Context.MODE_PRIVATE)

    /**
     * Stores the geo api JSON. Null is stored as null.
     */
    fun storeGeoResponse(json: String?) {
        prefs.edit().putString("geo_response", json).apply()
    }

    /**
     * Stores each pair so it can be read back by its key.
     */
    fun save(map: Map<String, String>) {
        val editor = prefs.edit()
        for ((key, value) in map) editor.putString(key, value)
        editor.apply()
    }
}
