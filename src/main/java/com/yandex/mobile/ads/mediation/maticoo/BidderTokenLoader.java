/*
 * Produces a Maticoo bidding token synchronously from server parameters. It extracts the placement
 * id, asks MaticooAds for a token stamped with the current time in milliseconds and reports that
 * token to the listener. It reports a failure instead when no placement id is found or an
 * exception is thrown.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import androidx.annotation.NonNull;

import com.maticoo.sdk.core.MaticooAds;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;

import java.util.Map;

public final class BidderTokenLoader {

    public final MaticooSignalModule signalModule;

    public BidderTokenLoader(@NonNull final MaticooSignalModule maticooSignalModule) {
        signalModule = maticooSignalModule;
    }

    public void loadToken(final Map<String, String> serverParameters,
                          @NonNull final MediatedBidderTokenLoadListener bidderTokenLoadListener) {
        try {
            MaticooRequestParams requestParams = new MaticooRequestParams(kotlin.collections.s0.j(), serverParameters);
            MaticooIdentifiers identifiers = requestParams.getIdentifiers();
            String placementId = null;

            if (identifiers != null) {
                placementId = identifiers.placementId;
            }

            // Missing identifiers and a null placement id take the same failure path.
            if (placementId != null) {
                long timeStamp = System.currentTimeMillis();
                String token = MaticooAds.getBiddingToken(placementId, timeStamp);
                // No banner size is sent with the token.
                bidderTokenLoadListener.onBidderTokenLoaded(token, null);
            } else {
                bidderTokenLoadListener.onBidderTokenFailedToLoad(
                        "Failed to load bidder token, empty placement id received"
                );
            }

        } catch (Exception e) {
            // The failure text is the exception's toString, so it names the exception class.
            bidderTokenLoadListener.onBidderTokenFailedToLoad(e.toString());
        }
    }
}
