// A stand-in for a loaded Yandex Mobile Ads interstitial ad (see common.MobileAds). The loader here
// never delivers one, so nothing implements it.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventListener(InterstitialAdEventListener listener);

    void show(Activity activity);
}
