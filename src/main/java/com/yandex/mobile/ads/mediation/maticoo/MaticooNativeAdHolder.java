/*
 * Bundles a loaded native ad with its asset, ad view and media view configurations, and with two
 * view factories. Each factory, when invoked with a Context, builds a fresh NativeAdView or
 * MediaView for that context. Views are therefore created on demand by whoever renders the ad
 * rather than when the holder is constructed.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;

import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;

public final class MaticooNativeAdHolder {

    public final NativeAd nativeAd;
    public final NativeAssetConfig assetConfig;
    public final NativeAdViewConfig viewConfig;
    public final MediaViewConfig mediaConfig;
    public final ContextViewProvider adViewFactory;
    public final ContextViewProvider mediaViewFactory;

    public MaticooNativeAdHolder(MaticooNativeAdWrapper adWrapper, NativeAd nativeAd,
            NativeAssetConfig assetConfig, NativeAdViewConfig viewConfig, MediaViewConfig mediaConfig) {
        this.nativeAd = nativeAd;
        this.assetConfig = assetConfig;
        this.viewConfig = viewConfig;
        this.mediaConfig = mediaConfig;
        // The lambdas capture this holder, but the views they create depend only on the context
        // passed in.
        this.adViewFactory = new ContextViewProvider(context -> createAdView(this, context));
        this.mediaViewFactory = new ContextViewProvider(context -> createMediaView(this, context));
    }

    public static final MediaView createMediaView(MaticooNativeAdHolder holder, Context context) {
        return new MediaView(context);
    }

    public static final NativeAdView createAdView(MaticooNativeAdHolder holder, Context context) {
        return new NativeAdView(context);
    }
}
