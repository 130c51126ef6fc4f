/*
 * Implements the mediation interstitial adapter on top of InterstitialAdLoader2. loadInterstitial
 * parses identifiers from the extras. When they exist, it creates a loader through the factory,
 * stores it, and starts the load with consent, age and sdk_version values. Missing identifiers
 * give an invalid-request failure, and any throwable becomes a failure callback. isLoaded and
 * getAdObject read the loader's Interstitial, and showInterstitial delegates to the loader. Before
 * a load or after onInvalidate, they return false, return null or do nothing.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.ads.Interstitial;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter;

import java.util.Map;

public abstract class ChartboostInterstitialAdapter extends MediatedInterstitialAdapter
{
    public final AdapterInfoProvider infoProvider;
    public final PlacementHelper paramsMapper;
    public final InterstitialLoaderFactory componentFactory;
    public final ErrorMapper errorMapper = new ErrorMapper();
    /**
     * Replaced by each loadInterstitial call and set to null by onInvalidate.
     */
    public InterstitialAdLoader2 loader;

    public ChartboostInterstitialAdapter()
    {
        ChartboostConfig sdkInfo = new ChartboostConfig();
        infoProvider = new AdapterInfoProvider(sdkInfo);
        paramsMapper = new PlacementHelper();
        componentFactory = FactoryProvider.interstitialLoaderFactory();
    }

    @Override
    public MediatedAdObject getAdObject()
    {
        Interstitial interstitial = this.loader != null ? loader.interstitial : null;
        if (interstitial != null)
        {
            MediatedAdObjectInfo.Builder builder = new MediatedAdObjectInfo.Builder();
            MediatedAdObjectInfo adObjectInfo = builder.build();
            return new MediatedAdObject(interstitial, adObjectInfo);
        }
        return null;
    }

    @Override
    public MediatedAdapterInfo getAdapterInfo()
    {
        return infoProvider.buildAdapterInfo();
    }

    @Override
    public boolean isLoaded()
    {
        InterstitialAdLoader2 loader = this.loader;
        if (loader != null)
        {
            Interstitial interstitial = loader.interstitial;
            // Both a created Interstitial and a true e() are required; a loader whose Interstitial
            // is still null reports false.
            if (interstitial != null && interstitial.e())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadInterstitial(Context context, MediatedInterstitialAdapterListener listener, Map<String, ?> localExtras, Map<String, String> serverExtras)
    {
        RequestParser parser = new RequestParser(localExtras, serverExtras);
        try
        {
            ChartboostIdentifiers identifiers = parser.parseIdentifiers();
            // No size is needed here, so the identifiers alone decide whether the request is
            // valid.
            if (identifiers != null)
            {
                InterstitialAdLoader2 loader = componentFactory.createLoader(context);
                // Stored before the load starts, so the other methods reach this loader even if
                // the load fails immediately.
                this.loader = loader;
                InterstitialCallbacks callbacks = new InterstitialCallbacks(listener, this.errorMapper);
                String appId = identifiers.appId;
                String appSignature = identifiers.appSignature;
                String location = PlacementHelper.locationOrDefault(identifiers);
                // Each flag is null when its local extra is missing or is not a Boolean.
                Boolean ageRestricted = parser.readAgeRestricted();
                Boolean userConsent = parser.readUserConsent();
                String sdkVersion = parser.readSdkVersion();
                loader.load(appId, appSignature, location, userConsent, ageRestricted, sdkVersion, callbacks);
            }
            else
            {
                MediatedAdRequestError mediatedAdRequestError = this.errorMapper.invalidRequest("Invalid ad request parameters: identifiers is null");
                listener.onInterstitialFailedToLoad(mediatedAdRequestError);
            }
        }
        catch (Throwable throwable)
        {
            // Failures from parsing, creating the loader or starting the load all end here; a null
            // message becomes "Unknown reason".
            listener.onInterstitialFailedToLoad(this.errorMapper.fromMessage(throwable.getMessage()));
        }
    }

    @Override
    public void onInvalidate()
    {
        if (this.loader != null)
        {
            // Only the reference is cleared; no method is called on the Interstitial, whereas the
            // banner adapter calls d() first.
            this.loader.interstitial = null;
        }
        this.loader = null;
    }

    @Override
    public void showInterstitial(Activity activity)
    {
        // Showing before a load or after onInvalidate does nothing, because loader is null then.
        InterstitialAdLoader2 loader = this.loader;
        if (loader != null)
        {
            loader.show();
        }
    }
}
