/*
 * A predicate that matches a weak reference whose referent equals the given interstitial listener;
 * cleared references never match.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference

internal class InterstitialListenerRefFilter(
    private val target: MaticooInterstitialLoadListener,
) : (WeakReference<MaticooLoadListener>) -> Boolean {
    override fun invoke(ref: WeakReference<MaticooLoadListener>): Boolean {
        return ref.get() == target
    }
}
