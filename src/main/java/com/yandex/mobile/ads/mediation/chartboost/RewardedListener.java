/*
 * Translates Chartboost rewarded-ad events into RewardedCallbacks calls. A successful cache, show
 * and click map to loaded, shown, and clicked followed by left application, while a cache error
 * becomes a failure with its code and cause message. Show requests and errors on show or click are
 * not forwarded. Impressions, dismissals and earned rewards go directly to the wrapped listener.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.Objects;

public final class RewardedListener implements RewardedCallback {

    public final RewardedCallbacks callbacks;

    public RewardedListener(RewardedCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
        cacheEvent.a().getLocation();

        if (cacheError == null) {
            callbacks.onLoaded();
        } else {
            cacheError.toString();
            Throwable cause = cacheError.b();
            // A missing cause gives a null message, while the code is always read from
            // cacheError.a().h().
            callbacks.onFailed(cacheError.a().h(),
                    cause != null ? cause.getMessage() : null);
        }
    }

    @Override
    public void onAdRequestedToShow(ShowEvent event) {
        Objects.toString(event);
    }

    @Override
    public void onAdShown(ShowEvent showEvent, ShowError showError) {
        showEvent.a().getLocation();

        if (showError == null) {
            callbacks.onShown();
        } else {
            showError.toString();
        }
    }

    @Override
    public void onImpressionRecorded(ImpressionEvent impressionEvent) {
        callbacks.listener.onAdImpression();
    }

    @Override
    public void onAdClicked(ClickEvent clickEvent, ClickError error) {
        clickEvent.a().getLocation();

        if (error == null) {
            callbacks.onClicked();
            callbacks.onLeftApplication();
        } else {
            error.toString();
        }
    }

    @Override
    public void onAdDismiss(DismissEvent event) {
        callbacks.listener.onRewardedAdDismissed();
    }

    @Override
    public void onRewardEarned(RewardEvent eventReward) {
        // The reward is always reported as null, so the RewardEvent's contents never reach the
        // listener.
        callbacks.listener.onRewarded(null);
    }
}
