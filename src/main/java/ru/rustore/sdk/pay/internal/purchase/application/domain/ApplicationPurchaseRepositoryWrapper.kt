/*
 * Holds one ApplicationPurchaseRepository in a public property and adds no logic.
 */
package ru.rustore.sdk.pay.internal.purchase.application.domain

import ru.rustore.sdk.pay.internal.purchase.application.data.ApplicationPurchaseRepository

internal class ApplicationPurchaseRepositoryWrapper(
    val repository: ApplicationPurchaseRepository
)
