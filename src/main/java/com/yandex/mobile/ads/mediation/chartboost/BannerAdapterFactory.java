/*
 * Builds a BannerAdapter from a Context and banner size, passing in collaborators held in kotlin
 * Lazy fields. Each collaborator is created once per factory instance, on the first getValue, and
 * then shared by every adapter that factory builds. Each adapter gets its own new VersionChecker.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

import com.chartboost.sdk.ads.Banner;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BannerAdapterFactory {

    public final Lazy lazySdkHolder = LazyKt.lazy(BannerSdkHolderSupplier.instance);
    public final Lazy lazyInitializer = LazyKt.lazy(new BannerSdkInitializerSupplier(this));
    public final Lazy lazyLoaderHelper = LazyKt.lazy(BannerLoaderHelperSupplier.instance);
    public final Lazy lazyRequestSettings = LazyKt.lazy(BannerSettingsSupplier.instance);
    public final Lazy lazyShowGuard = LazyKt.lazy(BannerShowGuardSupplier.instance);

    /**
     * The casts assume each supplier yields the matching type; a mismatch fails with
     * ClassCastException the first time this method runs.
     */
    public final BannerAdapter createBannerAdapter(Context context, Banner.BannerSize bannerSize) {
        return new BannerAdapter(
                context,
                bannerSize,
                (SdkInitializer) lazyInitializer.getValue(),
                (BannerLoaderHelper) lazyLoaderHelper.getValue(),
                (ChartboostSettings) lazyRequestSettings.getValue(),
                (ShowGuard) lazyShowGuard.getValue(),
                new VersionChecker());
    }
}
