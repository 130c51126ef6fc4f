/*
 * Wraps a PaymentTypeDataSource and exposes it as a public property, so callers such as
 * SavePaymentTypeUseCase reach through to it directly.
 */
package ru.rustore.sdk.pay.internal.payment.type.data

internal class PaymentTypeRepository(
    val dataSource: PaymentTypeDataSource
)
