/*
 * Delivers an untyped argument to the holder's callback as a NativeAd.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.nativead.NativeAd

class NativeAdForwarder(private val callback: MaticooNativeLoaderHolder) : Function1<Any?, Unit> {
    override fun invoke(nativeAd: Any?) {
        // A null or non-NativeAd argument makes the cast throw.
        callback.callback(nativeAd as NativeAd)
    }
}
