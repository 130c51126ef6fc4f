// A stand-in for the Yandex Mobile Ads interstitial load listener (see common.MobileAds).
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(AdRequestError error);
}
