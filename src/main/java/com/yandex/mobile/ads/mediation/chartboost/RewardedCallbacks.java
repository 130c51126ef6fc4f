/*
 * Turns rewarded ad load, failure, show, click and leave-application events into calls on the
 * mediation rewarded listener. Load failures pass through ErrorMapper.fromErrorCode.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener;

public final class RewardedCallbacks
{
    /**
     * Receives every event; each method makes exactly one call on it.
     */
    public final MediatedRewardedAdapterListener listener;
    public final ErrorMapper errorMapper;

    public RewardedCallbacks(MediatedRewardedAdapterListener listener, ErrorMapper errorMapper)
    {
        this.listener = listener;
        this.errorMapper = errorMapper;
    }

    public final void onLoaded()
    {
        this.listener.onRewardedAdLoaded();
    }

    public final void onFailed(int code, String message)
    {
        // A code matching no CacheError.Code value becomes mediation code 1, and a null message
        // becomes "Unknown reason".
        MediatedAdRequestError mediatedAdRequestError = ErrorMapper.fromErrorCode(code, message);
        this.listener.onRewardedAdFailedToLoad(mediatedAdRequestError);
    }

    public final void onShown()
    {
        this.listener.onRewardedAdShown();
    }

    public final void onClicked()
    {
        this.listener.onRewardedAdClicked();
    }

    public final void onLeftApplication()
    {
        this.listener.onRewardedAdLeftApplication();
    }
}
