/*
 * A shared no-op consumer for places that need a (Unit) -> Unit callback.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

internal object UnitConsumerLambda : (Unit) -> Unit {
    override fun invoke(it: Unit) {}
}
