/*
 * Keeps a PaymentTypeRepository in a private field and declares no methods.
 */
package ru.rustore.sdk.pay.internal.payment.type.domain

import ru.rustore.sdk.pay.internal.payment.type.data.PaymentTypeRepository

internal class PaymentTypeUseCase(
    private val repository: PaymentTypeRepository,
)
