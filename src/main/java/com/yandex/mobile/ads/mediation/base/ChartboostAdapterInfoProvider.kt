/*
 * Describes this adapter in both directions. getAdapterInfo reports the adapter version, network
 * name and Chartboost SDK version to the mediation library. getMediation tells the Chartboost SDK
 * the mediation type, the library version and the same adapter version.
 */
package com.yandex.mobile.ads.mediation.base

import com.chartboost.sdk.Mediation
import com.yandex.mobile.ads.common.MobileAds

internal class ChartboostAdapterInfoProvider(
    private val chartboostVersionProvider: ChartboostVersionProvider,
) {
    /**
     * One value feeds both getAdapterInfo and getMediation, so the two reports always agree.
     */
    private val adapterVersion = "9.3.1.1"

    fun getAdapterInfo(): AdapterInfo {
        return AdapterInfo.adapterInfo()
            .setAdapterVersion(adapterVersion)
            .setMediationNetworkName(MEDIATION_NETWORK)
            .setMediationNetworkSdkVersion(chartboostVersionProvider.getVersion())
            .build()
    }

    fun getMediation(): Mediation {
        return Mediation(
            MEDIATION_TYPE,
            MobileAds.getLibraryVersion(),
            adapterVersion,
        )
    }

    private companion object {
        const val MEDIATION_TYPE = "Yandex"
        const val MEDIATION_NETWORK = "chartboost"
    }
}
