/*
 * Converts between a JSON object and UserGeoIp for Moshi. fromJson walks the object's names,
 * matches each against a fixed option table by index, and reads its value through a shared String
 * or Double adapter into a nullable local. Once the object ends it builds UserGeoIp, throwing
 * JsonDataException if any of the thirteen properties was null or absent. toJson writes the same
 * thirteen names in table order, with the JSON key "as" mapped to the asData property. The only
 * state kept between calls is the option table and the two delegate adapters built at
 * construction.
 */
package com.pelvinia.giveaways.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserGeoIpJsonAdapter(
	moshi: Moshi
) : JsonAdapter<UserGeoIp>() {

	/**
	 * The position of each name here is the index selectName returns, so the when branches in
	 * fromJson depend on this order: inserting a name before "lat" would make branch 5 store the
	 * wrong value.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("as",
			"city",
			"country",
			"countryCode",
			"isp",
			"lat",
			"lon",
			"query",
			"region",
			"regionName",
			"status",
			"timezone",
			"zip")

	/**
	 * One delegate serves all eleven String properties; the label argument does not limit which
	 * properties it reads.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
			emptySet(), "asData")

	/**
	 * Shared by lat and lon.
	 */
	private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
			emptySet(), "lat")

	override fun fromJson(reader: JsonReader): UserGeoIp {
		// Locals start null so that after the loop null means the key never appeared; an explicit
		// JSON null is rejected inside the loop, so the two error messages tell those cases apart.
		var asData: String? = null
		var city: String? = null
		var country: String? = null
		var countryCode: String? = null
		var isp: String? = null
		var lat: Double? = null
		var lon: Double? = null
		var query: String? = null
		var region: String? = null
		var regionName: String? = null
		var status: String? = null
		var timezone: String? = null
		var zip: String? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// For example, {"lat": 1.5} makes selectName return 5 and doubleAdapter read 1.5. If a
			// key repeats, the later value overwrites the earlier one.
			when (reader.selectName(options)) {
				0 -> asData = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'asData' was null at ${reader.path}")
				1 -> city = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'city' was null at ${reader.path}")
				2 -> country = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'country' was null at ${reader.path}")
				3 -> countryCode = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'countryCode' was null at ${reader.path}")
				4 -> isp = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isp' was null at ${reader.path}")
				5 -> lat = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lat' was null at ${reader.path}")
				6 -> lon = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'lon' was null at ${reader.path}")
				7 -> query = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'query' was null at ${reader.path}")
				8 -> region = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'region' was null at ${reader.path}")
				9 -> regionName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'regionName' was null at ${reader.path}")
				10 -> status = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
				11 -> timezone = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'timezone' was null at ${reader.path}")
				12 -> zip = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'zip' was null at ${reader.path}")
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// On -1 the name is still unread, so skipName must run before skipValue;
					// together they let unknown fields pass without error.
					reader.skipValue()
				}
			}
		}
		// Pairs with beginObject and leaves the reader after this object, for a caller reading an
		// enclosing structure.
		reader.endObject()
		// Every property is required; the first one missing, in argument order, is the one
		// reported.
		return UserGeoIp(
				asData = asData ?: throw JsonDataException("Required property 'asData' missing at ${reader.path}"),
				city = city ?: throw JsonDataException("Required property 'city' missing at ${reader.path}"),
				country = country ?: throw JsonDataException("Required property 'country' missing at ${reader.path}"),
				countryCode = countryCode ?: throw JsonDataException("Required property 'countryCode' missing at ${reader.path}"),
				isp = isp ?: throw JsonDataException("Required property 'isp' missing at ${reader.path}"),
				lat = lat ?: throw JsonDataException("Required property 'lat' missing at ${reader.path}"),
				lon = lon ?: throw JsonDataException("Required property 'lon' missing at ${reader.path}"),
				query = query ?: throw JsonDataException("Required property 'query' missing at ${reader.path}"),
				region = region ?: throw JsonDataException("Required property 'region' missing at ${reader.path}"),
				regionName = regionName ?: throw JsonDataException("Required property 'regionName' missing at ${reader.path}"),
				status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
				timezone = timezone ?: throw JsonDataException("Required property 'timezone' missing at ${reader.path}"),
				zip = zip ?: throw JsonDataException("Required property 'zip' missing at ${reader.path}")
		)
	}

	override fun toJson(writer: JsonWriter, value: UserGeoIp?) {
		if (value == null) {
			// A null top-level value is refused here rather than written as JSON null.
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		// The key is "as", not the property name, matching option index 0 so a written object
		// reads back the same.
		writer.name("as")
		stringAdapter.toJson(writer, value.asData)
		writer.name("city")
		stringAdapter.toJson(writer, value.city)
		writer.name("country")
		stringAdapter.toJson(writer, value.country)
		writer.name("countryCode")
		stringAdapter.toJson(writer, value.countryCode)
		writer.name("isp")
		stringAdapter.toJson(writer, value.isp)
		writer.name("lat")
		doubleAdapter.toJson(writer, value.lat)
		writer.name("lon")
		doubleAdapter.toJson(writer, value.lon)
		writer.name("query")
		stringAdapter.toJson(writer, value.query)
		writer.name("region")
		stringAdapter.toJson(writer, value.region)
		writer.name("regionName")
		stringAdapter.toJson(writer, value.regionName)
		writer.name("status")
		stringAdapter.toJson(writer, value.status)
		writer.name("timezone")
		stringAdapter.toJson(writer, value.timezone)
		writer.name("zip")
		stringAdapter.toJson(writer, value.zip)
		writer.endObject()
	}

	/**
	 * Label shown when the adapter is printed.
	 */
	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("UserGeoIp").append(')')
	}
}
