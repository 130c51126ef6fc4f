/*
 * Reads a stored tier, order id, purchase token and salt from app preferences once, at
 * construction, and turns them into two MD5 digests stored under the map keys "KEY_" and "VAL_".
 * buildKeyValues first checks the tier against RadioConstants.VALUES.sequenceIds and only then
 * calls buildKey and buildValue. Each of those returns null when any of the three strings is
 * empty. Because the fields are read only in the constructor, a new instance is needed to see
 * later preference changes.
 */
package com.lanvezo.equalizerview.eu.dydx.view

import android.content.Context
import android.text.TextUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.setting.AppPreferences
import java.util.HashMap

class KeyPairBuilder(context: Context) {
    val tier: Int = AppPreferences.getMemberId(context)
    val orderId: String? = AppPreferences.getPreference(context, "pv1_order_id")
    val purchaseToken: String? = AppPreferences.getPreference(context, "pv1_purchase_token")
    val salt: String? = AppPreferences.getPreference(context, "abc_xyz_fuck")

    // Returns the hashed key/value pair only when the stored tier is one of the known sequence ids.
    fun buildKeyValues(): HashMap<String, String>? {
        // This range check uses only the first and last entries, so it assumes sequenceIds is
        // sorted ascending. An empty array throws here instead of returning null.
        if (tier < RadioConstants.VALUES.sequenceIds[0] || tier > RadioConstants.VALUES.sequenceIds[RadioConstants.VALUES.sequenceIds.size - 1]) return null

        for (i in RadioConstants.VALUES.sequenceIds) {
            if (tier == i) {
                val generatedKey = buildKey()
                val generatedVal = buildValue()
                if (generatedKey != null && generatedVal != null && !TextUtils.isEmpty(generatedKey) && !TextUtils.isEmpty(generatedVal)) {
                    val generatedKeyValues: MutableMap<String, String> = HashMap()
                    generatedKeyValues["KEY_"] = generatedKey
                    generatedKeyValues["VAL_"] = generatedVal
                    return generatedKeyValues as HashMap<String, String>
                }
            }
        }
        return null
    }

    fun buildKey(): String? {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(salt) || TextUtils.isEmpty(
                purchaseToken
            )
        ) return null
        // The tier is hashed into the key but not into the value. For tier 3 the input starts
        // "KEY_3", followed by the order id, salt and token.
        return AndroidUtils.md5("KEY_" + tier + orderId + salt + purchaseToken)
    }

    fun buildValue(): String? {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(salt) || TextUtils.isEmpty(
                purchaseToken
            )
        ) return null
        return AndroidUtils.md5("VAL_" + salt + orderId + purchaseToken)
    }

    companion object
}
