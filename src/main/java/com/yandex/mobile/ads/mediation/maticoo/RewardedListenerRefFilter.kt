/*
 * Tests whether a weak reference still points to the given rewarded listener; a collected referent
 * gives false.
 */
package com.yandex.mobile.ads.mediation.maticoo

import java.lang.ref.WeakReference

internal class RewardedListenerRefFilter(
    private val target: MaticooRewardedLoadListener,
) : (WeakReference<MaticooLoadListener>) -> Boolean {
    override fun invoke(ref: WeakReference<MaticooLoadListener>): Boolean {
        return ref.get() == target
    }
}
