package ru.rustore.sdk.pay.internal.payment.type.data

import ru.rustore.sdk.pay.internal.payment.type.domain.PaymentType

/**
 * Holds the payment type chosen last; none is chosen until a use case stores one.
 */
internal class PaymentTypeDataSource {
    /**
     * It starts as NoPaymentType rather than null, so readers need no null check.
     */
    var paymentType: PaymentType = PaymentType.NoPaymentType
}
