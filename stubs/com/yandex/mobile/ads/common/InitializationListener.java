// A stand-in for the Yandex Mobile Ads init callback (see MobileAds).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
