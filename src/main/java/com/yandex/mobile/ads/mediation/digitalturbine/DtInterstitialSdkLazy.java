/*
 * Holds a kotlin Lazy over DthFactory.instance, evaluated only on first access.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

public final class DtInterstitialSdkLazy {
    public final kotlin.Lazy sdkLazy;

    public DtInterstitialSdkLazy() {
        sdkLazy = kotlin.LazyKt.lazy(DthFactory.instance);
    }
}
