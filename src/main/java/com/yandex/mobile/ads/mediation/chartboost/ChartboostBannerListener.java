/*
 * Adapts Chartboost banner callbacks to BannerCallbacks. A successful cache reports the banner
 * view as loaded, and a cache error reports a failure with its code and cause message. A
 * successful click reports a click and then leaving the application, and each impression goes
 * straight to the wrapped listener. Show requests and show results are never forwarded.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.view.View;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import java.util.Objects;

public final class ChartboostBannerListener implements BannerCallback {

    public final BannerCallbacks bannerCallbacks;
    /**
     * Kept as a View so onLoaded can hand the banner itself to the callbacks; the Banner given to
     * the constructor is this view.
     */
    public final View bannerView;

    public ChartboostBannerListener(BannerCallbacks bannerCallbacks, Banner banner) {
        this.bannerCallbacks = bannerCallbacks;
        this.bannerView = banner;
    }

    @Override
    public void onAdLoaded(CacheEvent cacheEvent, CacheError cacheError) {
        cacheEvent.a().getLocation();
        if (cacheError == null) {
            bannerCallbacks.onLoaded(bannerView);
        } else {
            cacheError.toString();
            Throwable cause = cacheError.b();
            // The failure code is read from cacheError.a().h(); a cause of null leaves the message
            // null instead of throwing.
            bannerCallbacks.onFailed(cacheError.a().h(),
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
        if (showError != null) {
            showError.toString();
        }
    }

    @Override
    public void onAdClicked(ClickEvent clickEvent, ClickError error) {
        clickEvent.a().getLocation();
        if (error == null) {
            bannerCallbacks.onClick();
            bannerCallbacks.onLeftApplication();
        } else {
            error.toString();
        }
    }

    @Override
    public void onImpressionRecorded(ImpressionEvent event) {
        // Skips the BannerCallbacks methods and calls its listener directly, whatever the event
        // holds.
        bannerCallbacks.listener.onAdImpression();
    }
}
