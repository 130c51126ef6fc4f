/*
 * Does nothing when invoked; ReceiptSuccessViewModel uses it as the source of its delayed
 * dismissal chain.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt.success

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
