/*
 * Gson-mapped reply that starts a device sign-in, holding the device code, the user code and the
 * lifetime.
 */
package com.melnerel.radio.model

import com.google.gson.annotations.SerializedName

data class TvAuthRequestModel(
    @SerializedName("device_code") val deviceCode: String,
    @SerializedName("user_code") val userCode: String,
    @SerializedName("expires_in") val expiresIn: Int
)
