/*
 * Holds a kotlin Lazy over DthSupplier.instance, evaluated only on first access.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

public final class DtRewardedSdkLazy {
    public final kotlin.Lazy sdkLazy;

    public DtRewardedSdkLazy() {
        sdkLazy = kotlin.LazyKt.lazy(DthSupplier.instance);
    }
}
