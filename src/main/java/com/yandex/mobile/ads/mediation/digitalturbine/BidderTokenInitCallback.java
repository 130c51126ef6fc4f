/*
 * Finishes a bidder token request after the SDK initialization it waits on. A failed
 * initialization, a missing token or any thrown error ends in onBidderTokenFailedToLoad. Only a
 * non-empty token reaches onBidderTokenLoaded, together with the stored banner size.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.monetization.ads.mediation.banner.MediatedBannerSize;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;

public final class BidderTokenInitCallback implements LoadCallback {
    public final DigitalTurbineTokenLoader loader;
    public final MediatedBidderTokenLoadListener listener;
    /**
     * The size is handed back unchanged with the token and may be null. DigitalTurbineTokenLoader
     * always passes null here.
     */
    public final MediatedBannerSize size;

    public BidderTokenInitCallback(@NonNull final DigitalTurbineTokenLoader loader,
                                   @NonNull final Context context,
                                   @NonNull final MediatedBidderTokenLoadListener listener,
                                   @Nullable final MediatedBannerSize mediatedBannerSize) {
        this.loader = loader;
        this.listener = listener;
        this.size = mediatedBannerSize;
    }

    /**
     * The reason is appended to a fixed prefix, so the message shows that initialization failed,
     * not the token fetch.
     */
    @Override
    public void onFailure(@NonNull final String reason) {
        listener.onBidderTokenFailedToLoad(
                "Failed to load bidder token: SDK initialization failed: " + reason
        );
    }

    @Override
    public void onSuccess() {
        // Anything thrown while reading the token, Errors included, is caught and reported. If the
        // throwable has no message, its toString is used instead, which starts with the class
        // name.
        try {
            String tokenStr = BidderTokenSource.getToken();
            // Both null and "" count as no token.
            if (tokenStr == null || tokenStr.length() == 0) {
                listener.onBidderTokenFailedToLoad("Failed to load bidder token: empty or null");
                return;
            }
            listener.onBidderTokenLoaded(tokenStr, size);
        } catch (Throwable e) {
            MediatedBidderTokenLoadListener mediatedBidderTokenLoadListener = this.listener;
            String message = e.getMessage();
            mediatedBidderTokenLoadListener.onBidderTokenFailedToLoad(
                    "Failed to load bidder token: " + (message != null ? message : e.toString())
            );
        }
    }
}
