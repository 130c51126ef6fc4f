/*
 * Loads one Chartboost banner. It checks platform support, applies the privacy flags and starts
 * the SDK through SdkInitializer, then builds the Banner around a ChartboostEventForwarder whose
 * delegate is assigned only after the Banner exists. Load results reach the mediation listener
 * through BannerCallbacks. The Banner is kept in a public field so the owning adapter can expose
 * it or release it later.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.ads.Banner;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class BannerAdapter
{
    public final Context context;
    public final Banner.BannerSize size;
    public final SdkInitializer sdkInitializer;
    public final BannerLoaderHelper frameworkHelper;
    public final ChartboostSettings sdkConfig;
    public final ShowGuard readyChecker;
    public final VersionChecker platformSupport;
    /**
     * Set by startLoad; read and cleared by ChartboostBannerAdapter.getAdObject and onInvalidate.
     * It stays null if the support check fails.
     */
    public Banner banner;

    public BannerAdapter(Context context, Banner.BannerSize size, SdkInitializer sdkInitializer, BannerLoaderHelper frameworkHelper, ChartboostSettings sdkConfig, ShowGuard readyChecker, VersionChecker platformSupport)
    {
        this.context = context;
        this.size = size;
        this.sdkInitializer = sdkInitializer;
        this.frameworkHelper = frameworkHelper;
        this.sdkConfig = sdkConfig;
        this.readyChecker = readyChecker;
        this.platformSupport = platformSupport;
    }

    public final void startLoad(String appId, String appSignature, String location, Boolean userConsent, Boolean ageRestricted, String sdkVersion, BannerCallbacks callbacks)
    {
        boolean isSupported = VersionChecker.isSupported();
        if (!isSupported)
        {
            // The failure is reported synchronously, before any SDK call. The literal 1 is still
            // mapped through ErrorMapper.fromErrorCode.
            MediatedAdRequestError mediatedAdRequestError = ErrorMapper.fromErrorCode(1, "Chartboost SDK is not supported on Android < 8.0 due to usage of java.time.Duration");
            callbacks.listener.onAdFailedToLoad(mediatedAdRequestError);
        }
        else
        {
            sdkInitializer.applyConsentAndStart(this.context, appId, appSignature, userConsent, ageRestricted);
            // The forwarder starts without a delegate because ChartboostBannerListener needs the
            // Banner, and the Banner needs the forwarder. Events that arrive before the delegate
            // is assigned are dropped by the forwarder's null check.
            ChartboostEventForwarder eventForwarder = new ChartboostEventForwarder();
            ChartboostSettings sdkConfig = this.sdkConfig;
            // Built from the configured mediationName and adapterVersion and from the request's
            // sdk_version, which is null when that local extra is missing or not a String.
            com.chartboost.sdk.d mediation = new com.chartboost.sdk.d(sdkConfig.mediationName, sdkVersion, sdkConfig.adapterVersion);
            Context context = this.context;
            Banner.BannerSize size = this.size;
            Banner banner1 = new Banner(context, location, size, eventForwarder, mediation);
            ChartboostBannerListener delegate = new ChartboostBannerListener(callbacks, banner1);
            eventForwarder.delegate = delegate;
            this.banner = banner1;
            banner1.addOnAttachStateChangeListener(new BannerAttachStateListener(banner1));
            BannerLoadedCallback onLoaded = new BannerLoadedCallback(callbacks, banner1);
            // When e() is already true the loaded callback runs at once and c() is not called.
            if (banner1.e())
            {
                onLoaded.invoke();
                return;
            }
            banner1.c();
        }
    }
}
