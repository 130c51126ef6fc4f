/*
 * Closed set of authorization states: loading, expired, failed, authorized, and ShowQr, the only
 * one carrying data (request, nullable QR bitmap).
 */
package com.melnerel.radio.ui.main.compose

import android.graphics.Bitmap
import com.melnerel.radio.model.TvAuthRequestModel

sealed class TvAuthState {
    object Loading : TvAuthState()
    object Expired : TvAuthState()
    object Failed : TvAuthState()
    data class ShowQr(val request: TvAuthRequestModel, val qrBitmap: Bitmap?) : TvAuthState()
    object Authorized : TvAuthState()
}
