/*
 * Checks stored purchase data. It combines the member id, order id, a stored secret and the
 * purchase token into two MD5 strings and compares them, ignoring case, with the values stored
 * under KEY_ and VAL_. All preferences are read once at construction, so an existing instance does
 * not see later changes.
 */
package com.melnerel.radio.baselibs.ads

import android.content.Context
import android.text.TextUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.setting.AppPreferences

internal class AdKeyVerifier(private val context: Context) {

    private val memberId: Int = AppPreferences.getMemberId(context)

    private val secret: String? = AppPreferences.getPreference(context, "abc_xyz_fuck")
    private val orderId: String? = AppPreferences.getPreference(context, "pv1_order_id")
    private val purchaseToken: String? = AppPreferences.getPreference(context, "pv1_purchase_token")

    private val storedKey: String? = AppPreferences.getPreference(context, "KEY_")
    private val storedValue: String? = AppPreferences.getPreference(context, "VAL_")

    fun buildKey(): String? {
        // Null or empty for any of the three gives null; memberId is not checked.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(purchaseToken))
            return null

        // The key includes memberId and puts the fields in a different order from the value.
        return AndroidUtils.md5(
            "KEY_$memberId$orderId$secret$purchaseToken"
        )
    }

    fun buildValue(): String? {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(purchaseToken))
            return null

        return AndroidUtils.md5(
            "VAL_$secret$orderId$purchaseToken"
        )
    }

    fun verify(): String? {

        try {
            val key = buildKey()
            val value = buildValue()

            if (key == null || TextUtils.isEmpty(key) ||
                value == null || TextUtils.isEmpty(value)
            ) {
                return null
            }

            // A missing stored string counts as a mismatch.
            val match1 = storedKey?.equals(key, ignoreCase = true) ?: false
            val match2 = storedValue?.equals(value, ignoreCase = true) ?: false

            // Returns the MD5 of the key and value joined together only when both stored strings
            // match; otherwise it returns null.
            return if (match1 && match2) {
                AndroidUtils.md5(key + value)
            } else {
                null
            }

        } catch (e: Exception) {
            // Any exception during the check also gives null.
            e.printStackTrace()
            return null
        }
    }
}
