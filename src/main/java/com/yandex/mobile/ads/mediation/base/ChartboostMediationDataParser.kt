/*
 * Reads mediation settings from two maps: typed local extras supplied by the app and string server
 * extras. Each parse method works on its own and returns null instead of throwing when a key is
 * absent or holds a value of the wrong type or format.
 */
package com.yandex.mobile.ads.mediation.base

internal class ChartboostMediationDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String?>,
) {

    private companion object {
        const val APP_ID = "app_id"

        const val APP_SIGNATURE = "app_signature"

        const val LOCATION = "location"

        const val COMPOSITE_ID = "composite_id"

        const val AD_WIDTH = "width"

        const val AD_HEIGHT = "height"

        const val DELIMITER = "/"

        const val AGE_RESTRICTED_USER = "age_restricted_user"
        const val USER_CONSENT = "user_consent"
    }

    /**
     * Identifiers are built only when both appId and appSignature are non-null; location may stay
     * null.
     */
    private fun createIdentifiers(appId: String?, appSignature: String?, location: String?): ChartboostIdentifiers? {
        return if (appId != null && appSignature != null) {
            ChartboostIdentifiers(appId, appSignature, location)
        } else {
            null
        }
    }

    /**
     * Treats a blank composite part as a missing value
     */

    private fun parseCompositeParameter(parameterValue: String?): String? {
        return parameterValue?.takeIf { !it.isBlank() }
    }

    /**
     * @see Chartboost.addDataUseConsent
     */
    fun parseUserConsent(): Boolean? {
        // Only a real Boolean counts, so a string such as "true" fails the safe cast and yields
        // null.
        return localExtras[USER_CONSENT] as? Boolean
    }

    /**
     * @see Chartboost.addDataUseConsent
     */
    fun parseAgeRestrictedUser(): Boolean? {
        return localExtras[AGE_RESTRICTED_USER] as? Boolean
    }

    fun parseChartboostIdentifiers(): ChartboostIdentifiers? {
        // each param is stored separately
        var appId = serverExtras[APP_ID]
        var appSignature = serverExtras[APP_SIGNATURE]
        var location = serverExtras[LOCATION]

        // The separate keys win when both are non-blank; otherwise the composite value is tried,
        // and the location read here is kept unless the composite has a third part.
        if (!appId.isNullOrBlank() && !appSignature.isNullOrBlank()) {
            return createIdentifiers(appId, appSignature, location)
        }

        // each param is stored in composite format
        serverExtras[COMPOSITE_ID]?.split(DELIMITER)?.let { credentials ->
            if (credentials.size >= 2) {
                // With fewer than two parts nothing is overwritten. For example, "abc//" splits
                // into ["abc", "", ""], so appSignature becomes null and no identifiers are
                // returned.
                appId = parseCompositeParameter(credentials[0])
                appSignature = parseCompositeParameter(credentials[1])
            }
            if (credentials.size >= 3) {
                location = parseCompositeParameter(credentials[2])
            }
        }

        return createIdentifiers(appId, appSignature, location)
    }

    fun parseLocalAdWidth(): Int? {
        return try {
            // The unchecked cast throws for any non-Int value, such as 320L or "320", and the
            // catch turns that into null.
            localExtras[AD_WIDTH] as Int?
        } catch (ex: Exception) {
            null
        }
    }

    fun parseLocalAdHeight(): Int? {
        return try {
            localExtras[AD_HEIGHT] as Int?
        } catch (ex: Exception) {
            null
        }
    }

    fun parseServerAdWidth(): Int? {
        return try {
            // Values are parsed as decimal integers: "320" gives 320, while "320px" or "" throw
            // NumberFormatException and yield null.
            serverExtras[AD_WIDTH]?.toInt()
        } catch (ex: Exception) {
            null
        }
    }

    fun parseServerAdHeight(): Int? {
        return try {
            serverExtras[AD_HEIGHT]?.toInt()
        } catch (ex: Exception) {
            null
        }
    }
}
