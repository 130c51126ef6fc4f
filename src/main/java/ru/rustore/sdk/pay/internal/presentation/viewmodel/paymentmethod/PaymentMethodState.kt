/*
 * States of the payment method screen: nothing loaded yet, loaded content, or failure.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.paymentmethod

import ru.rustore.sdk.pay.internal.payment.method.domain.PaymentMethodResult
import ru.rustore.sdk.pay.internal.presentation.ui.paymentmethod.PaymentMethodItem
import ru.rustore.sdk.pay.model.AmountLabel

internal sealed interface PaymentMethodState {

    object Idle : PaymentMethodState

    /**
     * Carries the methods to show, the currently chosen method and the amount label together, so
     * they change as one state.
     */
    data class Content(
        val paymentMethods: List<PaymentMethodItem>,
        val activeMethod: PaymentMethodResult,
        val amountLabel: AmountLabel,
    ) : PaymentMethodState

    object Failed : PaymentMethodState
}
