/*
 * Turns interstitial load, failure, show, click and leave-application events into calls on the
 * mediation interstitial listener, making exactly one listener call per event.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter;

public final class InterstitialCallbacks
{
    public final MediatedInterstitialAdapter.MediatedInterstitialAdapterListener listener;
    public final ErrorMapper errorMapper;

    public InterstitialCallbacks(MediatedInterstitialAdapter.MediatedInterstitialAdapterListener listener, ErrorMapper errorMapper)
    {
        this.listener = listener;
        this.errorMapper = errorMapper;
    }

    public final void onLoaded()
    {
        this.listener.onInterstitialLoaded();
    }

    public final void onFailed(int code, String message)
    {
        // For example, a code equal to CacheError.Code.NO_AD_FOUND.h() becomes mediation code 4,
        // and a null message becomes "Unknown reason".
        MediatedAdRequestError mediatedAdRequestError = ErrorMapper.fromErrorCode(code, message);
        this.listener.onInterstitialFailedToLoad(mediatedAdRequestError);
    }

    public final void onShown()
    {
        this.listener.onInterstitialShown();
    }

    public final void onClicked()
    {
        this.listener.onInterstitialClicked();
    }

    public final void onLeftApplication()
    {
        this.listener.onInterstitialLeftApplication();
    }
}
