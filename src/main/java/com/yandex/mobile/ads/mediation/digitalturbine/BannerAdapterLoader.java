/*
 * Connects SDK initialization to the banner load for one request. When initialization reports
 * back, it either fails the mediation listener or starts the adapter's banner load with a bid id.
 * The adapter supplies both the error factory and the load call, so failures from either stage are
 * built by the same factory.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class BannerAdapterLoader implements LoadCallback {
    public final MediatedBannerAdapter.MediatedBannerAdapterListener listener;
    public final DigitalTurbineBannerAdapter adapter;
    public final DigitalTurbineBidParser bidParser;
    public final Context context;
    public final DigitalTurbineIdentifiers identifiers;

    public BannerAdapterLoader(@NonNull final MediatedBannerAdapter.MediatedBannerAdapterListener adapterListener,
                               @NonNull final DigitalTurbineBannerAdapter bannerAdapter,
                               @NonNull final DigitalTurbineBidParser parser,
                               @NonNull final Context context,
                               @NonNull final DigitalTurbineIdentifiers identifiers) {
        listener = adapterListener;
        adapter = bannerAdapter;
        bidParser = parser;
        this.context = context;
        this.identifiers = identifiers;
    }

    /**
     * An initialization failure is reported as a load failure with code 1, and the SDK's reason
     * text is passed through unchanged.
     */
    @Override
    public void onFailure(@NonNull final String reason) {
        MediatedAdRequestError error = adapter.getErrorFactory().createError(
                1,
                reason
        );
        listener.onAdFailedToLoad(error);
    }

    /**
     * The callback wraps the same listener and error factory as onFailure. findBidId is asked
     * here, after initialization has succeeded, not when this object is built.
     */
    @Override
    public void onSuccess() {
        BannerAdapterCallback callback = new BannerAdapterCallback(listener, adapter.getErrorFactory());
        String bidId = bidParser.findBidId();
        adapter.load(context, identifiers, bidId, callback);
    }
}
