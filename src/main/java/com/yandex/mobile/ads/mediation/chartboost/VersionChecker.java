/*
 * Answers whether the platform is supported; BannerAdapter checks it before any SDK call.
 */
package com.yandex.mobile.ads.mediation.chartboost;

public final class VersionChecker
{

    public static boolean isSupported()
    {
        return true;
    }
}
