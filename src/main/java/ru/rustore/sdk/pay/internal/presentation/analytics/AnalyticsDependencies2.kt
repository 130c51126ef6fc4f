/*
 * Bundles seven collaborators, including an Android Context, into one holder that can be passed
 * around as a single object; it has no behavior of its own.
 */
package ru.rustore.sdk.pay.internal.presentation.analytics

import android.content.Context
import ru.rustore.sdk.pay.internal.appversion.data.AppVersionNameRepository
import ru.rustore.sdk.pay.internal.payment.operationid.data.OperationIdGenerator
import ru.rustore.sdk.pay.internal.sandbox.domain.GetSandboxModeUseCase
import ru.rustore.sdk.pay.internal.sdkinfo.data.SdkInfoRepository
import ru.rustore.sdk.pay.internal.user.data.UserRepository2

/**
 * Every property is a public val with no default, so each dependency must be supplied at
 * construction and cannot be reassigned afterward.
 */
internal class AnalyticsDependencies2(
    val getSandboxModeUseCase: GetSandboxModeUseCase,
    val appVersionNameRepository: AppVersionNameRepository,
    val sdkInfoRepository: SdkInfoRepository,
    val paymentOperationIdRepository: OperationIdGenerator,
    val analyticsSender: AnalyticsSender,
    val userRepository: UserRepository2,
    val context: Context
)
