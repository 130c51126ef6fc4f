/*
 * Plain container exposing one ApplicationPurchaseRepository through a public property, adding no
 * behaviour.
 */
package ru.rustore.sdk.pay.internal.purchase.application.domain

import ru.rustore.sdk.pay.internal.purchase.application.data.ApplicationPurchaseRepository

internal class ApplicationPurchaseRepositoryHolder(
    val repository: ApplicationPurchaseRepository
)
