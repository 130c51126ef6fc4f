// A stand-in for the Yandex Mobile Ads rewarded loader (see common.MobileAds): every load ends
// in "no fill" (unless a test lets it fill), reported on the main thread after loadAd has
// returned, to the listener set then. A filled ad, when shown, grants its reward (1 "minutes")
// and closes.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.app.Activity;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    /** Null detaches the listener, so a load in flight reports to nobody. */
    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        boolean fill = MobileAds.request("rewarded", configuration.getAdUnitId());
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedAdLoadListener l = listener;
            if (l != null && fill) {
                l.onAdLoaded(new Filled());
            } else if (l != null) {
                l.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No ad to show"));
            }
        });
    }

    private static final class Filled implements RewardedAd {
        private RewardedAdEventListener events;

        @Override
        public void setAdEventListener(RewardedAdEventListener listener) {
            events = listener;
        }

        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                RewardedAdEventListener e = events;
                if (e == null) return;
                e.onAdShown();
                e.onAdImpression(new ImpressionData() { });
                e.onRewarded(new Reward() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "minutes";
                    }
                });
                e.onAdDismissed();
            });
        }
    }
}
