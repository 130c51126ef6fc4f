// A stand-in for a loaded Yandex Mobile Ads interstitial ad (see common.MobileAds). The loader here
// delivers one only when a test lets requests fill.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventListener(InterstitialAdEventListener listener);

    void show(Activity activity);
}
