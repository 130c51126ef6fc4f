// A stand-in for the Yandex Mobile Ads rewarded loader (see common.MobileAds): every load ends
// in "no fill", reported on the main thread after loadAd has returned, to the listener set then.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    /** Null detaches the listener, so a load in flight reports to nobody. */
    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedAdLoadListener l = listener;
            if (l != null) {
                l.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad to show"));
            }
        });
    }
}
