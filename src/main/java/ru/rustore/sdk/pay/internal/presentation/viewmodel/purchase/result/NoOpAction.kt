/*
 * Singleton action that does nothing when invoked and returns Unit.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.purchase.result

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
