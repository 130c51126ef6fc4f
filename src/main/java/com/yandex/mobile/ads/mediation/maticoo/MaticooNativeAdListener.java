/*
 * Receives the network SDK's native ad events for one load and reports them to the mediation
 * listener held in NativeAdLoadContext. A successful load first hands the raw ad to the load
 * callback. It then wraps the ad in a MaticooNativeAdHolder, builds the mediated asset set and a
 * renderer, and delivers a MaticooMediatedNativeAd. Failures and a null ad become request errors.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;

import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdImage;
import com.monetization.ads.mediation.nativeads.assets.DefaultMediatedAssetFactory;

public final class MaticooNativeAdListener extends NativeAdListener {

    public final NativeAdLoadContext adapterContext;
    public final kotlin.jvm.functions.Function1 loadCallback;

    public MaticooNativeAdListener(NativeAdLoadContext adapterContext, NativeAdForwarder loadCallback) {
        this.adapterContext = adapterContext;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdClicked(String str) {
        // A click is reported both as a click and as leaving the application, in that order.
        this.adapterContext.listener.onAdClicked();
        this.adapterContext.listener.onAdLeftApplication();
    }

    @Override
    public final void onAdDisplayFailed(String str, com.maticoo.sdk.ad.utils.error.Error error) {
        // A display failure is reported to the listener as a load failure. A null SDK error
        // becomes code 0 with "Unknown reason"; otherwise the code and message are mapped through
        // the error factory.
        this.adapterContext.listener.onAdFailedToLoad(error == null
                ? new MediatedAdRequestError(0, "Unknown reason")
                : this.adapterContext.errorFactory.toRequestError(error.getCode(), error.getMessage()));
    }

    @Override
    public final void onAdDisplayed(String str) {
        this.adapterContext.listener.onAdImpression();
    }

    @Override
    public final void onAdLoadFailed(String str, com.maticoo.sdk.ad.utils.error.Error error) {
        this.adapterContext.listener.onAdFailedToLoad(error == null
                ? new MediatedAdRequestError(0, "Unknown reason")
                : this.adapterContext.errorFactory.toRequestError(error.getCode(), error.getMessage()));
    }

    @Override
    public final void onAdLoadSuccess(String str, NativeAd nativeAd) {
        // A success callback without an ad is treated as a failure with the same fallback error
        // used for a null SDK error.
        if (nativeAd == null) {
            this.adapterContext.listener.onAdFailedToLoad(
                    new MediatedAdRequestError(0, "Unknown reason"));
        } else {
            // The raw ad goes to the load callback before any mediated objects are built, so the
            // receiver has it even if building the assets later throws.
            this.loadCallback.invoke(nativeAd);
            MaticooNativeAdWrapper adWrapper = new MaticooNativeAdWrapper(nativeAd);
            MaticooNativeAdHolder maticooNativeAdHolder = new MaticooNativeAdHolder(
                    adWrapper,
                    nativeAd, new NativeAssetConfig(), new NativeAdViewConfig(), new MediaViewConfig());

            NativeAdLoadContext loadContext = this.adapterContext;
            Context context = loadContext.context;

            DefaultMediatedAssetFactory defaultMediatedAssetFactory = new DefaultMediatedAssetFactory(
                    context, null, null, 6, null);

            MediatedNativeAdAssets.Builder builder = new MediatedNativeAdAssets.Builder();

            String url = nativeAd.getIcon().getUrl();
            // The icon is set only when the SDK supplies a URL, with the SDK's drawable attached;
            // title, body and call to action are copied as given, and the sponsored label comes
            // from the default asset factory.
            MediatedNativeAdAssets mediatedNativeAdAssetsBuild = builder.setIcon(
                            url != null
                                    ? new MediatedNativeAdImage.Builder(url)
                            .setDrawable(nativeAd.getIcon().getDrawable())
                            .build()
                                    : null)
                    .setTitle(nativeAd.getHeadline())
                    .setBody(nativeAd.getBody())
                    .setCallToAction(nativeAd.getCallToAction())
                    .setSponsored(defaultMediatedAssetFactory.makeDefaultSponsored())
                    .build();

            NativeAdRenderer renderer = new NativeAdRenderer(maticooNativeAdHolder);

            MaticooMediatedNativeAd mediatedNativeAd = new MaticooMediatedNativeAd(
                    maticooNativeAdHolder, mediatedNativeAdAssetsBuild, renderer);

            loadContext.listener.onContentAdLoaded(mediatedNativeAd);
        }
    }
}
