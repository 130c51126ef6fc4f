/*
 * Turns banner load, failure, click and leave-application events into calls on the mediation
 * banner listener, one call per event.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.view.View;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class BannerCallbacks
{
    public final MediatedBannerAdapter.MediatedBannerAdapterListener listener;
    public final ErrorMapper errorMapper;

    public BannerCallbacks(MediatedBannerAdapter.MediatedBannerAdapterListener listener, ErrorMapper errorMapper)
    {
        this.listener = listener;
        this.errorMapper = errorMapper;
    }

    public final void onLoaded(View view)
    {
        this.listener.onAdLoaded(view);
    }

    /**
     * The code is compared with CacheError.Code values in ErrorMapper. For example, a code
     * matching none of them becomes mediation code 1, and a null message becomes "Unknown reason".
     */
    public final void onFailed(int code, String message)
    {
        MediatedAdRequestError mediatedAdRequestError = ErrorMapper.fromErrorCode(code, message);
        this.listener.onAdFailedToLoad(mediatedAdRequestError);
    }

    public final void onClicked()
    {
        this.listener.onAdClicked();
    }

    public final void onLeftApplication()
    {
        this.listener.onAdLeftApplication();
    }
}
