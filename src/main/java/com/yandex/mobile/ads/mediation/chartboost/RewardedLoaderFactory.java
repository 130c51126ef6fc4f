/*
 * Creates RewardedAdLoader2 instances, taking each dependency from a kotlin.i holder built when
 * the factory is constructed. VersionChecker is the only dependency created fresh on each call.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.Context;

public final class RewardedLoaderFactory
{
    public final kotlin.i defaultResolver = kotlin.j.b(ConsentStoreCreator.instance);
    public final kotlin.i sdkInitializer = kotlin.j.b(new SdkInitializerProvider(this));
    public final kotlin.i adapterInfoProvider = kotlin.j.b(RewardedLoaderHelperFactory.instance);
    public final kotlin.i eventTracker = kotlin.j.b(ChartboostSettingsProvider.instance);
    public final kotlin.i cacheProvider = kotlin.j.b(ShowGuardCreator.instance);

    public final RewardedAdLoader2 createAdapter(Context context)
    {
        // Each cast must match the holder's value to the constructor parameter; a holder yielding
        // another type throws ClassCastException here.
        return new RewardedAdLoader2(context, (SdkInitializer) this.sdkInitializer.getValue(), (RewardedLoaderHelper) this.adapterInfoProvider.getValue(), (ChartboostSettings) this.eventTracker.getValue(), (ShowGuard) this.cacheProvider.getValue(), new VersionChecker());
    }
}
