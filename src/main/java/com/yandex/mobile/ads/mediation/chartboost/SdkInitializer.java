/*
 * Passes the request's privacy flags to the Chartboost SDK on every load, and attempts the SDK
 * start at most once per process. applyConsentAndStart sends a GDPR object and an age object only
 * when the matching flag is non-null. A static AtomicBoolean then lets only the first caller reach
 * startSdkIfNeeded, whose completion is routed to logStartError.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.GDPR;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkInitializer
{
    /**
     * Static, so it is shared by every SdkInitializer instance. Nothing here resets it, so a
     * failed start is not retried through this class.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public final ConsentStore consentStore;

    public SdkInitializer(ConsentStore consentStore)
    {
        this.consentStore = consentStore;
    }

    public final void applyConsentAndStart(Context context, String appId, String appSignature, Boolean userConsent, Boolean ageRestricted)
    {
        Context appContext = context.getApplicationContext();
        if (userConsent != null)
        {
            // true maps to BEHAVIORAL and false to NON_BEHAVIORAL; a null flag sends nothing.
            GDPR.GDPR_CONSENT consent = userConsent.booleanValue() ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL;
            com.chartboost.sdk.b.a(appContext, new GDPR(consent));
        }
        if (ageRestricted != null)
        {
            boolean restricted = ageRestricted;
            com.chartboost.sdk.b.a(appContext, new com.chartboost.sdk.privacy.model.a(restricted));
        }
        // The SDK start is attempted only once per process
        if (initialized.compareAndSet(false, true))
        {
            startSdkIfNeeded(context, appId, appSignature);
        }
    }

    public static final void logStartError(String appId, String appSignature, StartError error)
    {
        if (error != null)
        {
            StartError.Code code = error.a();
            Throwable cause = error.b();
            if (cause != null)
            {
                cause.getMessage();
            }
            Objects.toString(code);
            Throwable throwable = error.b();
            if (throwable != null)
            {
                throwable.getMessage();
            }
        }
    }

    public static void startSdkIfNeeded(Context context, String appId, String appSignature)
    {
        // Even the first caller skips the start when b.e() is already true, and the once-only flag
        // stays set.
        if (!com.chartboost.sdk.b.e())
        {
            com.chartboost.sdk.b.f(context, appId, appSignature, error -> logStartError(appId, appSignature, error));
        }
    }
}
