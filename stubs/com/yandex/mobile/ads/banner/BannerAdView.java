// A stand-in for the Yandex Mobile Ads banner (see common.MobileAds): a plain empty View whose
// loads end in "no fill" (unless a test lets them fill), reported on the main thread after loadAd
// has returned.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends View {
    private BannerAdEventListener listener;
    private BannerAdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fill = MobileAds.request("banner", adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdEventListener l = listener;
            if (!destroyed && l != null && fill) {
                // Even a filled load draws nothing, so the view stays empty.
                l.onAdLoaded();
                l.onImpression(new ImpressionData() { });
            } else if (!destroyed && l != null) {
                l.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad to show"));
            }
        });
    }

    /** Drops the listener; a load still in flight reports nothing. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
