// A stand-in for the Yandex Mobile Ads banner size (see common.MobileAds): width and height in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int widthDp;
    private final int heightDp;

    private BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** A full-width banner; its height is left to the creative (0 here). */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp, 0);
    }

    /** A banner in content, at most maxHeightDp tall. */
    public static BannerAdSize inlineSize(Context context, int widthDp, int maxHeightDp) {
        return new BannerAdSize(widthDp, maxHeightDp);
    }
}
