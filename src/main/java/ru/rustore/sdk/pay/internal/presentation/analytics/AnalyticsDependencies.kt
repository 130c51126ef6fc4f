/*
 * Groups the collaborators that analytics code needs into one holder, which can be passed as a
 * single argument. These are the sandbox-mode lookup, active purchase state, SDK info, the event
 * sender, user data and an Android Context. It exposes them as public read-only properties and has
 * no behavior.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

import android.content.Context

import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchaseState2
import ru.rustore.sdk.pay.internal.sandbox.domain.GetSandboxModeUseCase
import ru.rustore.sdk.pay.internal.sdkinfo.data.SdkInfoRepository
import ru.rustore.sdk.pay.internal.user.data.UserRepository2

internal class AnalyticsDependencies(
    val getSandboxModeUseCase: GetSandboxModeUseCase,
    val getActivePurchaseUseCase: ActivePurchaseState2,
    val sdkInfoRepository: SdkInfoRepository,
    val analyticsSender: AnalyticsSender,
    val userRepository: UserRepository2,
    val context: Context
)
