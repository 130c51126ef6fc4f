/*
 * Gson-mapped reply to a TV sign-in poll. It has a required status string, and its user fields
 * stay null whenever the reply omits them.
 */
package com.melnerel.radio.model

import com.google.gson.annotations.SerializedName

data class TvAuthPollModel(
    @SerializedName("status") val status: String,
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("user_token") val userToken: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("img") val img: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("type") val type: Int? = null
)
