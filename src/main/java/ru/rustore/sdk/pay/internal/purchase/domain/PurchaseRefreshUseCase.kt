/*
 * Wraps a single PurchaseRepository as a public property and declares no behavior.
 */
package ru.rustore.sdk.pay.internal.purchase.domain

import ru.rustore.sdk.pay.internal.purchase.data.PurchaseRepository

internal class PurchaseRefreshUseCase(
    val repository: PurchaseRepository,
)
