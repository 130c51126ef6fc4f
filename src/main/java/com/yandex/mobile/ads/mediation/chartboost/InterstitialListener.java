/*
 * Translates Chartboost interstitial events into InterstitialCallbacks calls. A successful cache
 * reports loaded, and a cache error reports a failure with its code and cause message. A
 * successful show reports shown, and a successful click reports a click and then leaving the
 * application. Show requests and errors on show or click are not forwarded, while impressions and
 * dismissals go straight to the wrapped listener without passing through the callbacks' own
 * methods.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.Objects;

public final class InterstitialListener implements InterstitialCallback {

    public final InterstitialCallbacks callbacks;

    public InterstitialListener(InterstitialCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
        cacheEvent.a().getLocation();

        if (cacheError == null) {
            callbacks.onLoaded();
        } else {
            Objects.toString(cacheError.b());
            Throwable cause = cacheError.b();
            // A cache error with no cause passes a null message instead of failing.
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
            Objects.toString(showError.a());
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
            Objects.toString(error.a());
        }
    }

    @Override
    public void onAdDismiss(DismissEvent event) {
        // Dismissal is forwarded every time, without checking whether onAdShown reported a show.
        callbacks.listener.onInterstitialDismissed();
    }
}
