// A stand-in for the Yandex Mobile Ads reward (see common.MobileAds): an amount of a reward type.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
