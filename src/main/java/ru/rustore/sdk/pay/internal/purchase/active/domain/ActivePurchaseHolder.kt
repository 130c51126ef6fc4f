/*
 * Wraps the same data repository that ActivePurchaseInteractor reads the active purchase through.
 */
package ru.rustore.sdk.pay.internal.purchase.active.domain

import ru.rustore.sdk.pay.internal.purchase.active.data.ActivePurchaseDataRepository

internal class ActivePurchaseHolder(
    private val repository: ActivePurchaseDataRepository
)
