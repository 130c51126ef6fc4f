// A stand-in for the Yandex Mobile Ads interstitial loader (see common.MobileAds): every load ends
// in "no fill" (unless a test lets it fill), reported on the main thread after loadAd has
// returned, to the listener set then. A filled ad, when shown, is seen and closed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    /** Null detaches the listener, so a load in flight reports to nobody. */
    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        boolean fill = MobileAds.request("interstitial", configuration.getAdUnitId());
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdLoadListener l = listener;
            if (l != null && fill) {
                l.onAdLoaded(new Filled());
            } else if (l != null) {
                l.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad to show"));
            }
        });
    }

    private static final class Filled implements InterstitialAd {
        private InterstitialAdEventListener events;

        @Override
        public void setAdEventListener(InterstitialAdEventListener listener) {
            events = listener;
        }

        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                InterstitialAdEventListener e = events;
                if (e == null) return;
                e.onAdShown();
                e.onAdImpression(new ImpressionData() { });
                e.onAdDismissed();
            });
        }
    }
}
