/*
 * Stores the chosen PaymentType by writing it straight into the repository's data source.
 */
package ru.rustore.sdk.pay.internal.payment.type.domain

import ru.rustore.sdk.pay.internal.payment.type.data.PaymentTypeRepository

internal class SavePaymentTypeUseCase(
    private val repository: PaymentTypeRepository,
) {

    /**
     * Each call replaces whatever value the data source's paymentType property held before.
     */
    fun savePaymentType(paymentType: PaymentType) {
        repository.dataSource.paymentType = paymentType
    }
}
