/*
 * Passes the privacy flags parsed from local extras to the Chartboost SDK as data-use consent
 * objects, GDPR first and COPPA second. A flag that is absent or not a Boolean leaves the SDK
 * untouched.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.COPPA
import com.chartboost.sdk.privacy.model.GDPR

internal class ChartboostPrivacyPolicyConfigurator {

    private fun configureAgeRestrictedUser(context: Context, parser: ChartboostMediationDataParser) {
        parser.parseAgeRestrictedUser()?.let { ageRestrictedUser ->
            Chartboost.addDataUseConsent(context, COPPA(ageRestrictedUser))
        }
    }

    private fun configureUserConsent(context: Context, parser: ChartboostMediationDataParser) {
        parser.parseUserConsent()?.let { userConsent ->
            val consent = if (userConsent) GDPR.GDPR_CONSENT.BEHAVIORAL else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
            Chartboost.addDataUseConsent(context, GDPR(consent))
        }
    }

    fun configureUserPrivacyPolicy(context: Context, mediationDataParser: ChartboostMediationDataParser) {
        configureUserConsent(context, mediationDataParser)
        configureAgeRestrictedUser(context, mediationDataParser)
    }
}
