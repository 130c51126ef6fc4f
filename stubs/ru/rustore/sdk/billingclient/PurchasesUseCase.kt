// A stand-in for the purchases part of the RuStore billing client (see a.kt).
package ru.rustore.sdk.billingclient

import ru.rustore.sdk.billingclient.model.purchase.Purchase
import ru.rustore.sdk.core.tasks.Task

class PurchasesUseCase internal constructor() {
    /** The user's purchases: none here. */
    fun g(): Task<List<Purchase>> = Task.succeeded(emptyList())
}
