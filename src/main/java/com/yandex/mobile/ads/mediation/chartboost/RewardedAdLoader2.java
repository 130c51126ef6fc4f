/*
 * Loads and shows a Chartboost Rewarded ad for ChartboostRewardedAdapter. Load rejects unsupported
 * platforms, applies consent through the SdkInitializer, then builds a Rewarded with a
 * RewardedListener and a Mediation config made from the settings and the caller's mediation
 * version. The adapter reads the rewarded field for isLoaded and getAdObject, clears it in
 * onInvalidate, and show uses it.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Rewarded;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class RewardedAdLoader2 {

    public final Context context;
    public final SdkInitializer initializer;
    public final RewardedFactory rewardedFactory;
    public final ChartboostSettings settings;
    public final ShowGuard showGuard;
    public final VersionChecker versionChecker;
    /**
     * Written by load and by ChartboostRewardedAdapter.onInvalidate; null until a load passes the
     * version check.
     */
    public Rewarded rewarded;

    public RewardedAdLoader2(
            Context context,
            SdkInitializer initializer,
            RewardedFactory rewardedFactory,
            ChartboostSettings settings, ShowGuard showGuard,
            VersionChecker versionChecker) {
        this.context = context;
        this.initializer = initializer;
        this.rewardedFactory = rewardedFactory;
        this.settings = settings;
        this.showGuard = showGuard;
        this.versionChecker = versionChecker;
    }

    public final void load(
            String appId,
            String appSignature,
            String location,
            Boolean debugEnabled,
            Boolean gdpr,
            String mediationVersion,
            RewardedCallbacks callbacks) {
        // On an unsupported platform the listener gets the failure directly, consent is not
        // applied, and rewarded keeps its previous value.
        if (!VersionChecker.isSupported()) {
            MediatedAdRequestError adapterError = ErrorMapper.fromErrorCode(1,
                    "Chartboost SDK is not supported on Android < 8.0 due to usage of java" +
                            ".time.Duration");
            callbacks.listener.onRewardedAdFailedToLoad(adapterError);
            return;
        }

        // Consent is applied on every load (the SDK starts on the first), before the ad object is created.
        initializer.applyConsentAndStart(context, appId, appSignature, debugEnabled, gdpr);

        RewardedListener listener = new RewardedListener(callbacks);

        String sdkId = settings.sdkId;
        String sdkSignature = settings.sdkSignature;
        Mediation config = new Mediation(sdkId, mediationVersion, sdkSignature);
        rewarded = new Rewarded(location, listener, config);
        // Reported here only on the cached path; otherwise RewardedListener delivers the load
        // outcome later.
        RewardedLoadedReference loadedReference = new RewardedLoadedReference(callbacks);

        // An already cached ad is reported at once, otherwise caching starts
        if (rewarded.e()) {
            loadedReference.invoke();
            return;
        }
        rewarded.c();
    }

    public final void show() {
        if (rewarded != null) {
            rewarded.e();
        }
        if (rewarded != null && rewarded.e()) {
            if (rewarded != null) {
                rewarded.h();
            }
        }
    }
}
