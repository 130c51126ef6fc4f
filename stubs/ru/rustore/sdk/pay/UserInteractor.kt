// A stand-in for the user part of the RuStore Pay SDK client (see e.kt).
package ru.rustore.sdk.pay

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pay.model.UserAuthorizationStatus

class UserInteractor internal constructor() {
    /** Whether a store user is signed in: not here. */
    fun a(): Task<UserAuthorizationStatus> = Task.succeeded(UserAuthorizationStatus.UNAUTHORIZED)
}
