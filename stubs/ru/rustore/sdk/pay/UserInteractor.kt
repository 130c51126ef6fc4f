// A stand-in for the user part of the RuStore Pay SDK client (see e.kt).
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.UserAuthorizationStatus

class UserInteractor internal constructor(private val purchases: PurchaseInteractor) {
    /** Whether a store user is signed in: only one who has paid through a test's store. */
    fun a(): Task<UserAuthorizationStatus> = Task.succeeded(
        if (purchases.hasPurchases()) UserAuthorizationStatus.AUTHORIZED else UserAuthorizationStatus.UNAUTHORIZED
    )
}
