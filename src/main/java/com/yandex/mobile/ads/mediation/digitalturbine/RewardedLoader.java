/*
 * Runs the rewarded request once the SDK has initialized. It replaces any spot left in the spot
 * holder with a fresh one and attaches a fullscreen video unit controller with reward, events and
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

public final class RewardedLoader implements LoadCallback {
    public final DtRewardedListener listener;
    public final DtRewardedRequest request;
    public final DtRewardedSpotHolder spotHolder;

    public RewardedLoader(@NonNull final DtRewardedSpotHolder dtRewardedSpotHolder,
                          @NonNull final DtRewardedRequest dtRewardedRequest,
                          @NonNull final DtRewardedListener dtRewardedListener) {
        spotHolder = dtRewardedSpotHolder;
        request = dtRewardedRequest;
        listener = dtRewardedListener;
    }

    @Override
    public void onFailure(@NonNull final String s) {
        // Initialization failures reach the mediation listener as code 1 with the SDK's text.
        MediatedAdRequestError error = listener.errorFactory.createError(1, s);
        listener.adapterListener.onRewardedAdFailedToLoad(error);
    }

    @Override
    public void onSuccess() {
        InneractiveAdSpot inneractiveAdSpot;
        InneractiveFullscreenUnitController inneractiveFullscreenUnitController;

        final DtRewardedSpotHolder copy = spotHolder;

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

        // The reward and events listeners are set on the unit controller and get the holder, not
        // the spot, so they work through whatever spot the holder refers to.
        inneractiveFullscreenUnitController.setRewardedListener(new RewardedRewardListener(copy));
        inneractiveFullscreenUnitController.setEventsListener(new RewardedEventsListener(copy));

        // The request listener is attached before the request below is issued, so results of that
        // request have a listener to reach.
        inneractiveAdSpot = copy.spot;
        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.setRequestListener(new RewardedRequestListener(copy));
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
