/*
 * Receipt screen state: idle, content with an optional email and validation error, or error with a
 * required email.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt

import ru.rustore.sdk.pay.model.AppUserEmail

sealed interface ReceiptState {
    object Idle : ReceiptState

    data class Content(
        val email: AppUserEmail?,
        val validationError: EmailValidationError?,
    ) : ReceiptState

    data class Error(
        val email: AppUserEmail,
    ) : ReceiptState
}
