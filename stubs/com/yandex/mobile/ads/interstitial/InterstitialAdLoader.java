// A stand-in for the Yandex Mobile Ads interstitial loader (see common.MobileAds): every load ends
// in "no fill", reported on the main thread after loadAd has returned, to the listener set then.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    /** Null detaches the listener, so a load in flight reports to nobody. */
    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdLoadListener l = listener;
            if (l != null) {
                l.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad to show"));
            }
        });
    }
}
