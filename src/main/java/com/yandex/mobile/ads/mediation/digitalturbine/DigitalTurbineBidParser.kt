/*
 * Reads Digital Turbine ids from mediation data. parseBidId pulls bid_id out of the bidding_data
 * JSON, and parseIdentifiers takes app_id and slot_id, falling back to a composite_id split on a
 * slash. Both return null instead of throwing on missing or malformed input.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import org.json.JSONObject

internal class DigitalTurbineBidParser(
    requestParameters: Map<String, Any>,
    private val mediationDataParams: Map<String, String>,
) {

    fun parseBidId(): String? {
        return try {
            val biddingData = mediationDataParams["bidding_data"].orEmpty()
            if (biddingData.isNotEmpty()) {
                val jsonObject = JSONObject(biddingData)
                if (jsonObject.has("bid_id")) {
                    // An empty string or the literal text null counts as no bid, so
                    // {"bid_id":"null"} yields null; malformed JSON is caught below and also
                    // yields null.
                    val bidId = jsonObject.optString("bid_id", "").takeIf { it.isNotEmpty() && it != "null" }
                    bidId
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun parseIdentifiers(): DigitalTurbineIdentifiers? {
        var appId = mediationDataParams["app_id"]
        var slotId = mediationDataParams["slot_id"]

        // If either id is missing or blank, a composite with at least two parts replaces both:
        // "a/b" gives a and b, "a/b/c" drops c, and "x/" blanks the slot; a single part keeps the
        // direct values.
        if (appId.isNullOrBlank() || slotId.isNullOrBlank()) {
            val composite = mediationDataParams["composite_id"]
            if (!composite.isNullOrBlank()) {
                val split = composite.split("/")
                if (split.size >= 2) {
                    appId = split[0].ifBlank { null }
                    slotId = split[1].ifBlank { null }
                }
            }
        }

        // Still missing or blank after the fallback, for example app_id "x" with composite "/s",
        // means no usable ids.
        if (appId.isNullOrBlank() || slotId.isNullOrBlank()) {
            return null
        }

        return DigitalTurbineIdentifiers(appId = appId, slotId = slotId)
    }
}
