/*
 * Immutable screen state holding only the email passed to ReceiptSuccessViewModel.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt.success

internal data class SuccessReceiptSendingState(
    val emailValue: String
)
