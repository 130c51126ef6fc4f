/*
 * Holds a subscription state parsed by Gson. Its defaults ("none" and zeros) read as inactive and
 * not overridden until a response fills them.
 */
package com.melnerel.radio.model

import com.google.gson.annotations.SerializedName
import com.melnerel.radio.baselibs.model.AbstractModel

class SubscriptionStatusModel : AbstractModel() {
    @SerializedName("status")
    var status: String = "none"

    @SerializedName("source")
    var source: String = ""

    @SerializedName("product_code")
    var productCode: String = ""

    @SerializedName("purchase_id")
    var purchaseId: String = ""

    @SerializedName("expires_at")
    var expiresAt: String = ""

    @SerializedName("autorenewing")
    var autorenewing: Int = 0

    @SerializedName("manual_override")
    var manualOverride: Int = 0

    /**
     * Only "active" and "grace" count as active; "none" and any other value do not.
     */
    fun isActive(): Boolean {
        return status == "active" || status == "grace"
    }

    /**
     * Only exactly 1 counts; the default 0 and any other number read as false.
     */
    fun isManuallyOverridden(): Boolean {
        return manualOverride == 1
    }
}
