/*
 * Extracts the bid id from the bidding JSON, and the app key and placement id from direct keys or
 * a slash-separated composite id.
 */
package com.yandex.mobile.ads.mediation.maticoo

import org.json.JSONObject

/**
 * Reads Maticoo identifiers and the bid id from the server parameters.
 */
internal class MaticooRequestParams(
    map: Map<String, Any?>,
    private val params: Map<String, Any?>,
) {
    /**
     * 得出一个 data 的 bid_id
     */
    fun getBidId(): String? {
        try {
            val data: String? = params["bidding_data"] as String?
            if (data != null) {
                val bidId: String = JSONObject(data).getString("bid_id")
                // Any failure (a non-String value, bad JSON or a missing bid_id) is swallowed and
                // yields null, the same as an empty or literal "null" id.
                if (bidId.isNotEmpty() && "null" != bidId) {
                    return bidId
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    fun getIdentifiers(): MaticooIdentifiers? {
        // 优先取参数
        val appKey: String? = params["app_key"] as String?
        val placementId: String? = params["placement_id"] as String?

        if (!appKey.isNullOrEmpty() && !placementId.isNullOrEmpty()) {
            return MaticooIdentifiers(appKey, placementId)
        }

        // 次选是 composite id
        val compositeId: String? = params["composite_id"] as String?
        if (compositeId != null) {
            // For example, "abc/123/x" gives app key "abc" and placement "123", and the rest is
            // ignored; "abc" alone gives null. A non-String value throws here, since this cast is
            // not caught.
            val parts: List<String> = compositeId.split("/")
            if (parts.size > 1) {
                return MaticooIdentifiers(parts[0], parts[1])
            }
        }
        return null
    }
}
