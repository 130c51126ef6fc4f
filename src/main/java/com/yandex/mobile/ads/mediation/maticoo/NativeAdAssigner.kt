/*
 * Stores the received value as the owner's nativeAd; null clears it, and a non-NativeAd value
 * throws.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.nativead.NativeAd

class NativeAdAssigner(
    private val owner: MaticooNativeAdapter,
) : (Any?) -> Unit {
    override fun invoke(ad: Any?) {
        owner.nativeAd = ad as NativeAd?
    }
}
