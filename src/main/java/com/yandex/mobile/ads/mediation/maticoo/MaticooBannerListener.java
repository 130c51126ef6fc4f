/*
 * Bridges the network's banner load callbacks to the mediation banner listener: a failure passes
 * its error straight through, and a success hands over the banner view held by the BannerAdHolder
 * given at construction.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class MaticooBannerListener implements MaticooLoadListener {

    public final BannerAdHolder bannerSource;
    public final MediatedBannerAdapter.MediatedBannerAdapterListener bannerListener;

    public MaticooBannerListener(BannerAdHolder bannerSource,
            MediatedBannerAdapter.MediatedBannerAdapterListener mediatedBannerAdapterListener) {
        this.bannerSource = bannerSource;
        this.bannerListener = mediatedBannerAdapterListener;
    }

    @Override
    public final void onBannerFailedToLoad(String str, MediatedAdRequestError mediatedAdRequestError) {
        this.bannerListener.onAdFailedToLoad(mediatedAdRequestError);
    }

    @Override
    public final void onBannerLoaded(String str) {
        // The holder must be a MaticooBannerAdHolder or this cast throws ClassCastException; the
        // placement string is not consulted on either path.
        this.bannerListener.onAdLoaded(
                ((MaticooBannerAdHolder) this.bannerSource).bannerView);
    }
}
