/*
 * Exposes its data source so ActivePurchaseInteractor can read the active purchase.
 */
package ru.rustore.sdk.pay.internal.purchase.active.data

internal class ActivePurchaseDataRepository(
    val dataSource: ActivePurchaseRepository
)
