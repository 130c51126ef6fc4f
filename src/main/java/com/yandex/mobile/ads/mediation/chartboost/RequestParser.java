/*
 * Extracts request values from two maps. params supplies typed local values such as consent, age
 * restriction and sdk_version; extras supplies the string identifiers. parseIdentifiers reads
 * app_id, app_signature and location separately. When either id part is null or blank, it falls
 * back to splitting composite_id, and it returns null unless both an app id and a signature end up
 * non-null. The read methods return null for absent keys or wrongly typed values instead of
 * throwing.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import java.util.Map;

public final class RequestParser
{
    public final Map params;
    public final Map extras;

    public RequestParser(Map params, Map extras)
    {
        this.params = params;
        this.extras = extras;
    }

    public final ChartboostIdentifiers parseIdentifiers()
    {
        Object value = this.extras.get("app_id");
        // A non-String value under these keys throws ClassCastException, which both adapters catch
        // and report as a load failure.
        String appId = (String) value;
        Object signatureValue = this.extras.get("app_signature");
        String appSignature = (String) signatureValue;
        Object location = this.extras.get("location");
        String initialLocation = (String) location;
        // Falls back to "appId/appSignature[/location]" when separate identifiers are missing
        if (appId == null || kotlin.text.StringsKt.isBlank(appId) || appSignature == null || kotlin.text.StringsKt.isBlank(appSignature))
        {
            String compositeId = (String) this.extras.get("composite_id");
            if (compositeId != null)
            {
                // Empty segments are kept; for example, "id//loc" gives ["id", "", "loc"], whose
                // blank signature becomes null.
                String[] parts = ((String[]) kotlin.text.StringsKt.split(compositeId, new String[]{"/"}, false, 0).toArray(new String[0]));
                // Both id and signature are replaced even if only one was missing. A blank part
                // becomes null, which makes the result null.
                if (parts.length >= 2)
                {
                    String id = parts[0];
                    if (id != null && !kotlin.text.StringsKt.isBlank(id))
                    {
                        String objectId = id;
                        appId = objectId;
                    }
                    else
                    {
                        String objectId = null;
                        appId = objectId;
                    }
                    String signature = parts[1];
                    if (signature != null && !kotlin.text.StringsKt.isBlank(signature))
                    {
                        String objectSignature = signature;
                        appSignature = objectSignature;
                    }
                    else
                    {
                        String objectSignature = null;
                        appSignature = objectSignature;
                    }
                }
                // A third part overrides the separate location even when it is blank, so "A/B/ "
                // sets the location to null. Parts after the third are ignored.
                if (parts.length >= 3)
                {
                    String loc = parts[2];
                    if (loc != null && !kotlin.text.StringsKt.isBlank(loc))
                    {
                        String objectLoc = loc;
                        initialLocation = objectLoc;
                    }
                    else
                    {
                        String objectLoc = null;
                        initialLocation = objectLoc;
                    }
                }
            }
        }
        // Example: with app_id absent and composite_id "A/B", appId is A and appSignature is B,
        // and the separate location value is kept.
        if (appId != null && appSignature != null)
        {
            String appIdFinal = appId;
            String appSignatureFinal = appSignature;
            String locationFinal = initialLocation;
            return new ChartboostIdentifiers(appIdFinal, appSignatureFinal, locationFinal);
        }
        return null;
    }

    public final Boolean readUserConsent()
    {
        Object userConsent = this.params.get("user_consent");
        // Only a real Boolean counts; the string "true" is treated as absent.
        if (userConsent instanceof Boolean)
        {
            return (Boolean) userConsent;
        }
        return null;
    }

    public final Boolean readAgeRestricted()
    {
        Object ageRestricted = this.params.get("age_restricted_user");
        if (ageRestricted instanceof Boolean)
        {
            return (Boolean) ageRestricted;
        }
        return null;
    }

    public final String readSdkVersion()
    {
        Object sdkVersion = this.params.get("sdk_version");
        // A non-String sdk_version, such as a number, is treated as absent.
        if (sdkVersion instanceof String)
        {
            return (String) sdkVersion;
        }
        return null;
    }
}
