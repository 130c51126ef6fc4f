// A stand-in for a loaded Yandex Mobile Ads rewarded ad (see common.MobileAds). The loader here
// delivers one only when a test lets requests fill.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public interface RewardedAd {
    void setAdEventListener(RewardedAdEventListener listener);

    void show(Activity activity);
}
