/*
 * Runs the interstitial request once the SDK has initialized. It replaces any spot left in the
 * spot holder with a fresh one and attaches a fullscreen video unit controller, plus events and
 * request listeners that all receive that holder. It then asks for an ad either by placement id or
 * by bid token. Initialization failure goes straight to the mediation listener instead.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import androidx.annotation.NonNull;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class InterstitialLoader implements LoadCallback {
    public final DtInterstitialListener listener;
    public final DtInterstitialRequest request;
    public final DtInterstitialSpotHolder spotHolder;

    public InterstitialLoader(@NonNull final DtInterstitialSpotHolder dtInterstitialSpotHolder,
                              @NonNull final DtInterstitialRequest dtInterstitialRequest,
                              @NonNull final DtInterstitialListener dtInterstitialListener) {
        spotHolder = dtInterstitialSpotHolder;
        request = dtInterstitialRequest;
        listener = dtInterstitialListener;
    }

    @Override
    public void onFailure(@NonNull final String s) {
        // Initialization failures reach the mediation listener as code 1 with the SDK's text.
        MediatedAdRequestError error = listener.errorFactory.createError(1, s);
        listener.adapterListener.onInterstitialFailedToLoad(error);
    }

    @Override
    public void onSuccess() {
        InneractiveAdSpot inneractiveAdSpot;
        InneractiveFullscreenUnitController inneractiveFullscreenUnitController;

        final DtInterstitialSpotHolder copy = spotHolder;

        String placementId = request.placementId;
        String bidToken = request.bidToken;

        // A spot from an earlier load is destroyed before the new one replaces it, so only the new
        // spot is left in the holder.
        inneractiveAdSpot = copy.spot;
        
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.destroy();
        }

        copy.spot = InneractiveAdSpotManager.get().createSpot();
        inneractiveFullscreenUnitController = new InneractiveFullscreenUnitController();
        inneractiveFullscreenUnitController.addContentController(
                new InneractiveFullscreenVideoContentController());

        inneractiveAdSpot = copy.spot;
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.addUnitController(inneractiveFullscreenUnitController);
        }
        // The listeners get the holder, not the spot, so they work through whatever spot the
        // holder refers to.
        inneractiveFullscreenUnitController.setEventsListener(new InterstitialEventsListener(copy));

        // Both listeners are attached before the request below is issued, so results of that
        // request have a listener to reach.
        inneractiveAdSpot = copy.spot;
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.setRequestListener(new InterstitialRequestListener(copy));
        }
        // A null or empty bid token means a plain request by placement id; any other token is
        // loaded directly. For example, bidToken "" leads to requestAd(new
        // InneractiveAdRequest(placementId)).
        if (bidToken == null || bidToken.length() == 0) {
            InneractiveAdRequest request = new InneractiveAdRequest(placementId);
            inneractiveAdSpot = copy.spot;
            if (inneractiveAdSpot != null) {
                inneractiveAdSpot.requestAd(request);
            }
        } else {
            inneractiveAdSpot = copy.spot;
            if (inneractiveAdSpot != null) {
                inneractiveAdSpot.loadAd(bidToken);
            }
        }
    }
}
