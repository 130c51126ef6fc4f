/*
 * Loads and shows one Chartboost interstitial per load call. Load checks the platform version,
 * applies consent through the SdkInitializer, then creates an Interstitial bound to an
 * InterstitialListener and to a Mediation config built from the settings and the caller's
 * mediation version. The interstitial field keeps the last ad created for show, which does nothing
 * until a load has passed the version check.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Interstitial;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class InterstitialAdLoader2 {

    public final Context context;
    public final SdkInitializer initializer;
    public final InterstitialFactory interstitialFactory;
    public final ChartboostSettings settings;
    public final ShowGuard showGuard;
    public final VersionChecker versionChecker;
    public Interstitial interstitial;

    public InterstitialAdLoader2(
            Context context,
            SdkInitializer initializer,
            InterstitialFactory interstitialFactory,
            ChartboostSettings settings, ShowGuard showGuard,
            VersionChecker versionChecker) {
        this.context = context;
        this.initializer = initializer;
        this.interstitialFactory = interstitialFactory;
        this.settings = settings;
        this.showGuard = showGuard;
        this.versionChecker = versionChecker;
    }

    public final void load(String appId, String appSignature, String location, Boolean debugEnabled,
              Boolean gdpr, String mediationVersion, InterstitialCallbacks callbacks) {
        // On an unsupported platform the failure goes to the callbacks' listener and no
        // Interstitial is created, so any earlier interstitial value is kept.
        if (!VersionChecker.isSupported()) {
            MediatedAdRequestError adapterError = ErrorMapper.fromErrorCode(1,
                    "Chartboost SDK is not supported on Android < 8.0 due to usage of java" +
                            ".time.Duration");
            callbacks.listener.onInterstitialFailedToLoad(adapterError);
            return;
        }

        // Consent is applied on every load (the SDK starts on the first), before the ad object is created.
        initializer.applyConsentAndStart(context, appId, appSignature, debugEnabled, gdpr);

        InterstitialListener listener = new InterstitialListener(callbacks);

        String sdkId = settings.sdkId;
        String sdkSignature = settings.sdkSignature;
        // The SDK id and signature come from settings, while the version string comes from each
        // call, so separate loads can report different mediation versions.
        Mediation config = new Mediation(sdkId, mediationVersion, sdkSignature);
        interstitial = new Interstitial(location, listener, config);
        // Used only on the already-cached path; otherwise the InterstitialListener reports the
        // outcome.
        InterstitialLoadedReference loadedReference = new InterstitialLoadedReference(callbacks);

        // An already cached ad is reported at once, otherwise caching starts
        if (interstitial.e()) {
            loadedReference.invoke();
            return;
        }
        interstitial.c();
    }

    public final void show() {
        if (interstitial != null) {
            interstitial.e();
        }
        if (interstitial != null && interstitial.e()) {
            if (interstitial != null) {
                interstitial.h();
            }
        }
    }
}
