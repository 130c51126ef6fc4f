// A stand-in for a loaded Yandex Mobile Ads rewarded ad (see common.MobileAds). The loader here
// never delivers one, so nothing implements it.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public interface RewardedAd {
    void setAdEventListener(RewardedAdEventListener listener);

    void show(Activity activity);
}
