// A stand-in for the Yandex Mobile Ads impression report (see MobileAds); no impression ever
// happens here, so it carries nothing.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
