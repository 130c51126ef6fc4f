/*
 * Builds the MediatedAdapterInfo that describes this adapter to the mediation layer. It sets a
 * fixed adapter version and network name, then adds the network SDK version, which is looked up
 * again on every call. Each setter returns the builder that the next call uses.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.monetization.ads.mediation.base.MediatedAdapterInfo;

public final class AdapterInfoProvider
{
    public final ChartboostConfig sdkInfo;

    public AdapterInfoProvider(ChartboostConfig sdkInfo)
    {
        this.sdkInfo = sdkInfo;
    }

    public final MediatedAdapterInfo buildAdapterInfo()
    {
        MediatedAdapterInfo.Builder builder = new MediatedAdapterInfo.Builder();
        String adapterVersion = "9.3.1.27";
        MediatedAdapterInfo.Builder builder1 = builder.setAdapterVersion(adapterVersion);
        String networkName = "chartboost";
        MediatedAdapterInfo.Builder builder2 = builder1.setNetworkName(networkName);
        String sdkVersion = null;
        // A failing version lookup is reported as "null"
        try
        {
            sdkVersion = com.chartboost.sdk.b.c();
        }
        catch (Throwable e)
        {
        }
        // A null result and any value that kotlin.text.c0.s0 accepts are both replaced, so the
        // builder never receives a null SDK version.
        if (sdkVersion == null || kotlin.text.c0.s0(sdkVersion))
        {
            sdkVersion = "null";
        }
        MediatedAdapterInfo.Builder builder3 = builder2.setNetworkSdkVersion(sdkVersion);
        return builder3.build();
    }
}
