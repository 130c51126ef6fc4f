/*
 * Keeps the NativeAdReceiver passed in as a Function1 callback, the only state this holder
 * retains.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;

public final class MaticooNativeLoaderHolder {

    public final kotlin.jvm.functions.Function1 callback;

    public MaticooNativeLoaderHolder(Context context,
            MaticooLogSink logSink, NativeAdReceiver callback) {
        this.callback = callback;
    }
}
