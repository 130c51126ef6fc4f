/*
 * Start flags and an optional payment URL for the web payment screen; @Parcelize generates the
 * Parcelable code so these values can be written to a Parcel and read back.
 */
package com.obvator.paylib.paylibnative.ui.screens.webpayment.viewobjects

import android.os.Parcelable
import com.obvator.paylib.paylibnative.ui.common.startparams.StartParams
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class WebScreenStartParams(
    val isCardShouldBeSaved: Boolean,
    val isBackEnabled: Boolean,
    val paymentUrl: String?,
    val isShouldRetry: Boolean
) : StartParams, Parcelable
