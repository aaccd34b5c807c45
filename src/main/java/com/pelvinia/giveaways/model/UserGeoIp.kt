package com.pelvinia.giveaways.model

import com.squareup.moshi.JsonClass

/**
 * The user's geo-IP record. JSON "as" is held in asData; UserGeoIpJsonAdapter maps it.
 */
@JsonClass(generateAdapter = true)
data class UserGeoIp(
	val asData: String,
	val city: String,
	val country: String,
	val countryCode: String,
	val isp: String,
	val lat: Double,
	val lon: Double,
	val query: String,
	val region: String,
	val regionName: String,
	val status: String,
	val timezone: String,
	val zip: String
)
