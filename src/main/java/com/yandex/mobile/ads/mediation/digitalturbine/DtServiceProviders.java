/*
 * Holds process-wide shared instances for the DigitalTurbine adapters. The SDK holder, the
 * interstitial and rewarded lazies and the banner holder are created once, when this class is
 * first initialized. The consent manager is created on the first getConsentManager call, and each
 * createTokenSource call returns a new BidderTokenSource.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import androidx.annotation.NonNull;

public abstract class DtServiceProviders {
    public static final DtSdkHolder sdkHolder;
    public static final DtInterstitialSdkLazy interstitialSdkLazy;
    public static final DtRewardedSdkLazy rewardedSdkLazy;
    public static final DtBannerSdkHolder bannerSdk;
    public static final kotlin.Lazy consentManagerLazy;

    static {
        sdkHolder = new DtSdkHolder();
        interstitialSdkLazy = new DtInterstitialSdkLazy();
        rewardedSdkLazy = new DtRewardedSdkLazy();
        bannerSdk = new DtBannerSdkHolder();

        consentManagerLazy = kotlin.LazyKt.lazy(DtoFactory.instance);
    }

    @NonNull
    public static DtBannerSdkHolder getBannerSdk() {
        return bannerSdk;
    }

    @NonNull
    public static DtInterstitialSdkLazy getInterstitialSdkLazy() {
        return interstitialSdkLazy;
    }

    @NonNull
    public static DtRewardedSdkLazy getRewardedSdkLazy() {
        return rewardedSdkLazy;
    }

    @NonNull
    public static BidderTokenSource createTokenSource() {
        return new BidderTokenSource();
    }

    /**
     * The cast assumes DtoFactory.instance yields a DtConsentManager. Calls after the first return
     * the value the Lazy already holds.
     */
    @NonNull
    public static DtConsentManager getConsentManager() {
        return (DtConsentManager) (consentManagerLazy.getValue());
    }
}
