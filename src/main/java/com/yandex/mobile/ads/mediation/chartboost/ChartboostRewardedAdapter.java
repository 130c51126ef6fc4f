/*
 * Rewarded-ad mediation adapter. It parses request parameters, creates a RewardedAdLoader2 through
 * the loader factory and starts a load, then answers isLoaded, getAdObject and showRewardedAd from
 * the Rewarded that loader holds. The adLoader field is the only per-ad state: loadRewardedAd
 * replaces it, onInvalidate clears it, and each query method treats a null loader or null Rewarded
 * as no ad. Load errors, including exceptions thrown while parsing or loading, are reported to the
 * listener instead of propagating.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.ads.Rewarded;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener;

import java.util.Map;

public abstract class ChartboostRewardedAdapter extends MediatedRewardedAdapter {

    public final ErrorMapper errorMapper = new ErrorMapper();
    public final AdapterInfoProvider adapterInfoProvider;
    public final PlacementHelper placementHelper;
    public final RewardedLoaderFactory loaderFactory;
    /**
     * Null until the first loadRewardedAd with valid identifiers, and null again after
     * onInvalidate; each new load replaces it.
     */
    public RewardedAdLoader2 adLoader;

    public ChartboostRewardedAdapter() {
        ChartboostConfig config = new ChartboostConfig();
        adapterInfoProvider = new AdapterInfoProvider(config);
        placementHelper = new PlacementHelper();
        // Unlike the other collaborators, the loader factory is obtained from FactoryProvider
        // instead of being constructed here.
        loaderFactory = FactoryProvider.rewardedLoaderFactory();
    }

    @Override
    public MediatedAdObject getAdObject() {
        MediatedAdObject result = null;
        Rewarded ad = adLoader != null ? adLoader.rewarded : null;
        if (ad != null) {
            // The object info is built with no fields set, so only the Rewarded instance is
            // exposed.
            result = new MediatedAdObject(ad,
                    new MediatedAdObjectInfo.Builder().build());
        }

        return result;
    }

    @Override
    public MediatedAdapterInfo getAdapterInfo() {
        return adapterInfoProvider.provide();
    }

    @Override
    public boolean isLoaded() {
        boolean result = false;

        if (adLoader != null) {
            Rewarded rewarded = adLoader.rewarded;
            result = rewarded != null && rewarded.e();
        }
        return result;
    }

    @Override
    public void loadRewardedAd(
            Context context,
            MediatedRewardedAdapterListener listener,
            Map<String, ? extends Object> params,
            Map<String, String> localExtras
    ) {
        RequestParser parser = new RequestParser(params, localExtras);

        try {
            ChartboostIdentifiers ids = parser.identifiers();
            if (ids != null) {
                // Without a configured placement the "Default" location is used
                String location = ids.location != null ? ids.location : "Default";
                // A new loader is made for each request and assigned before load runs, so isLoaded
                // and show refer to it even if the load then fails or throws.
                adLoader = loaderFactory.createLoader(context);
                RewardedCallbacks callbacks = new RewardedCallbacks(listener, errorMapper);
                adLoader.load(ids.appId, ids.appSignature, location, parser.firstFlag(), parser.secondFlag(), parser.framework(), callbacks);
            } else {
                // When parsing yields no identifiers, the failure is reported with code 2 and no
                // loader is created, so any previous adLoader stays in place.
                listener.onRewardedAdFailedToLoad(
                        new MediatedAdRequestError(2,
                                "Invalid ad request parameters: identifiers is null"));
            }
        } catch (Throwable error) {
            // Any Throwable, Errors included, is caught here; getMessage may be null and is passed
            // to ErrorMapper.fromMessage as is.
            String description = error.getMessage();
            listener.onRewardedAdFailedToLoad(ErrorMapper.fromMessage(description));
        }
    }

    @Override
    public void showRewardedAd(Activity activity) {
        if (adLoader != null) {
            adLoader.show();
        }
    }

    @Override
    public void onInvalidate() {
        if (adLoader != null) {
            // Clearing rewarded on the loader as well as dropping the field means a later show()
            // on that loader finds nothing to show.
            adLoader.rewarded = null;
        }
        adLoader = null;
    }
}
