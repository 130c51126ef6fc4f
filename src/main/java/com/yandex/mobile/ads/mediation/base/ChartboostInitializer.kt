package com.yandex.mobile.ads.mediation.base

import android.content.Context

import com.chartboost.sdk.Chartboost

import java.util.concurrent.atomic.AtomicBoolean

internal class ChartboostInitializer(
    private val chartboostPrivacyPolicyConfigurator: ChartboostPrivacyPolicyConfigurator,
) {
    companion object {

        // Guards against starting the SDK more than once per process
        private val initialized = AtomicBoolean()
    }

    private fun startSDK(context: Context, appId: String, appSignature: String) {
        // Also skips starting when the SDK was already started by other code.
        if (!Chartboost.isSdkStarted()) {
            Chartboost.startWithAppId(context, appId, appSignature) { startError ->
                if (startError != null) {
                    ChartboostPublicLogger.logD("Chartboost SDK initialized failed because of error: $startError, data: appId $appId")
                    // A start error is only logged, and a later init call may start the SDK again.
                    initialized.set(false)
                } else {
                    ChartboostPublicLogger.logD("Chartboost SDK initialized successfully")
                }
            }
        } else {
            ChartboostPublicLogger.logD("Chartboost SDK already being started")
        }
    }

    fun init(
        context: Context,
        appId: String,
        appSignature: String,
        mediationDataParser: ChartboostMediationDataParser,
    ) {
        val applicationContext = context.applicationContext
        chartboostPrivacyPolicyConfigurator.configureUserPrivacyPolicy(applicationContext, mediationDataParser)
        // Privacy settings are applied on every call. Only the first caller in the process reaches
        // startSDK (again after a failed start), and later calls just log.
        if (initialized.compareAndSet(false, true)) {
            startSDK(context, appId, appSignature)
        } else {
            ChartboostPublicLogger.logD("Chartboost SDK already being initialized")
        }
    }
}
