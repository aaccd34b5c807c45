/*
 * Runs Moshi's adapter for UserGeoIp over one geo record: the JSON name as lands in asData,
 * written JSON reads back to an equal object, and a missing or null field raises JsonDataException
 * with Moshi's own message.
 */
package com.pelvinia.giveaways.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class UserGeoIpJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(UserGeoIp::class.java)

    /**
     * The record also has org, which UserGeoIp lacks, so a successful read shows unknown names are
     * skipped.
     */
    private val record = """{"status":"success","country":"United States","countryCode":"US","region":"VA",
        "regionName":"Virginia","city":"Ashburn","zip":"20149","lat":39.03,"lon":-77.5,
        "timezone":"America/New_York","isp":"Google LLC","org":"Google Public DNS",
        "as":"AS15169 Google LLC","query":"8.8.8.8"}"""

    @Test
    fun readsIpApiRecordAndWritesItBack() {
        val geo = adapter.fromJson(record)!!

        assertEquals("AS15169 Google LLC", geo.asData)
        assertEquals(-77.5, geo.lon, 0.0)
        val json = adapter.toJson(geo)
        // Output starts with as because asData is the first declared property and is written under
        // its JSON name.
        assertTrue(json.startsWith("{\"as\":\"AS15169 Google LLC\""))
        assertEquals(geo, adapter.fromJson(json))
    }

    @Test
    fun missingOrNullFieldFails() {
        val missing = assertThrows(JsonDataException::class.java) {
            adapter.fromJson(record.replace("\"zip\":\"20149\",", ""))
        }
        assertEquals("Required property 'zip' missing at \$", missing.message)

        val nulled = assertThrows(JsonDataException::class.java) {
            adapter.fromJson(record.replace("\"Ashburn\"", "null"))
        }
        assertEquals("Non-null value 'city' was null at \$.city", nulled.message)
    }
}
