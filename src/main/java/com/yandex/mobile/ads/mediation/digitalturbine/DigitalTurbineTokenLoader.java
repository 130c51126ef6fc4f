/*
 * Starts a bidder token request. It checks the publisher id, then initializes the shared SDK
 * holder, and BidderTokenInitCallback fetches and delivers the token once initialization
 * completes.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;

public final class DigitalTurbineTokenLoader {

    public final BidderTokenSource tokenSource;

    public DigitalTurbineTokenLoader(@NonNull final BidderTokenSource bidderTokenSource) {
        tokenSource = bidderTokenSource;
        DtSdkHolder sdkHolder = DtServiceProviders.sdkHolder;
    }

    public static BidderTokenSource getTokenSource(final DigitalTurbineTokenLoader loader) {
        return loader.tokenSource;
    }

    public static void load(
            final DigitalTurbineTokenLoader loader,
            final Context context,
            final String publisherId,
            final MediatedBidderTokenLoadListener listener) {
        // An empty id fails at once without touching the SDK. A null id is not checked and throws
        // here.
        if (publisherId.length() == 0) {
            listener.onBidderTokenFailedToLoad("Failed to load bidder token: appId is empty");
            return;
        }
        // The callback is built with a null banner size, so tokens from this path never carry one.
        DtServiceProviders.sdkHolder
                .initialize(
                        context,
                        publisherId,
                        new BidderTokenInitCallback(loader, context, listener, null)
                );
    }
}
