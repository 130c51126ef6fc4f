/*
 * Implements the mediation banner adapter on top of BannerAdapter. loadBanner parses the local and
 * server extras and resolves identifiers and a fixed size. Only when both exist does it create a
 * BannerAdapter through the factory and start the load; otherwise it reports an invalid request.
 * The created loader stays in bannerLoader, so getAdObject can expose its Banner and onInvalidate
 * can release it. Any throwable raised while loading becomes a failure callback instead of
 * propagating.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.ads.Banner;
import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;

import java.util.Map;

public abstract class ChartboostBannerAdapter extends MediatedBannerAdapter
{
    public final AdapterInfoProvider infoProvider;
    public final PlacementHelper paramsMapper;
    public final BannerAdapterFactory componentFactory;
    public final ErrorMapper errorMapper = new ErrorMapper();
    public BannerAdapter bannerLoader;
    public final BannerSizeResolver sizeResolver = new BannerSizeResolver();

    public ChartboostBannerAdapter()
    {
        ChartboostConfig sdkInfo = new ChartboostConfig();
        infoProvider = new AdapterInfoProvider(sdkInfo);
        paramsMapper = new PlacementHelper();
        componentFactory = FactoryProvider.bannerAdapterFactory();
    }

    @Override
    public MediatedAdObject getAdObject()
    {
        // Null until a load has created a Banner, and null again after onInvalidate.
        Banner banner = this.bannerLoader != null ? this.bannerLoader.banner : null;
        if (banner != null)
        {
            // No setters are called, so the info carries only the builder's defaults next to the
            // Banner.
            MediatedAdObjectInfo.Builder builder = new MediatedAdObjectInfo.Builder();
            MediatedAdObjectInfo adObjectInfo = builder.build();
            return new MediatedAdObject(banner, adObjectInfo);
        }
        return null;
    }

    @Override
    public MediatedAdapterInfo getAdapterInfo()
    {
        return infoProvider.buildAdapterInfo();
    }

    @Override
    public void loadBanner(Context context, MediatedBannerAdapterListener listener, Map<String, ?> localExtras, Map<String, String> serverExtras)
    {
        // localExtras become RequestParser.params (consent, age, sdk_version, Integer sizes), and
        // serverExtras become RequestParser.extras (identifiers and string sizes).
        RequestParser parser = new RequestParser(localExtras, serverExtras);
        try
        {
            ChartboostIdentifiers identifiers = parser.parseIdentifiers();
            Banner.BannerSize size = sizeResolver.resolveSizeFromParams(parser);
            boolean valid = identifiers != null && size != null;
            if (valid)
            {
                // Assigned before startLoad, so getAdObject and onInvalidate see the new loader
                // even when the load fails synchronously.
                BannerAdapter adapter = componentFactory.createBannerAdapter(context, size);
                this.bannerLoader = adapter;
                BannerCallbacks callbacks = new BannerCallbacks(listener, this.errorMapper);
                String appId = identifiers.getAppId();
                String appSignature = identifiers.getAppSignature();
                String location = PlacementHelper.locationOrDefault(identifiers);
                Boolean userConsent = parser.readUserConsent();
                Boolean ageRestricted = parser.readAgeRestricted();
                String sdkVersion = parser.readSdkVersion();
                adapter.startLoad(appId, appSignature, location, userConsent, ageRestricted, sdkVersion, callbacks);
            }
            else
            {
                // Whichever of identifiers or size was missing prints as null in the message.
                String reason = "Invalid ad request parameters: identifiers - " + identifiers + ", size - " + size;
                listener.onAdFailedToLoad(this.errorMapper.invalidRequest(reason));
            }
        }
        catch (Throwable t)
        {
            // A throwable without a message is reported as "Unknown reason" with mediation code 1.
            listener.onAdFailedToLoad(this.errorMapper.fromMessage(t.getMessage()));
        }
    }

    @Override
    public void onInvalidate()
    {
        if (this.bannerLoader != null)
        {
            Banner banner = this.bannerLoader.banner;
            if (banner != null)
            {
                // d() runs on the Banner before both references are cleared; after that,
                // getAdObject returns null.
                banner.d();
            }
            this.bannerLoader.banner = null;
        }
        this.bannerLoader = null;
    }
}
