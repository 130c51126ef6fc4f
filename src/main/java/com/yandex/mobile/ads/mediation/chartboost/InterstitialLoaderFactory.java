/*
 * Creates an InterstitialAdLoader2 from a Context on each call. The lazily built initializer,
 * interstitial factory, settings and show guard are shared by all loaders of one factory instance,
 * while each loader gets a new VersionChecker.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class InterstitialLoaderFactory {

    public final Lazy lazyVersionChecker = LazyKt.lazy(InterstitialVersionCheckerSupplier.instance);
    /**
     * The initializer's supplier is constructed with this factory instance.
     */
    public final Lazy lazyInitializer = LazyKt.lazy(new InterstitialSdkInitializerSupplier(this));
    public final Lazy lazyInterstitialFactory = LazyKt.lazy(InterstitialFactorySupplier.instance);
    public final Lazy lazySettings = LazyKt.lazy(InterstitialSettingsSupplier.instance);
    public final Lazy lazyShowGuard = LazyKt.lazy(InterstitialShowGuardSupplier.instance);

    public final InterstitialAdLoader2 createLoader(Context context) {
        return new InterstitialAdLoader2(
                context,
                (SdkInitializer) lazyInitializer.getValue(),
                (InterstitialFactory) lazyInterstitialFactory.getValue(),
                (ChartboostSettings) lazySettings.getValue(),
                (ShowGuard) lazyShowGuard.getValue(),
                new VersionChecker());
    }
}
