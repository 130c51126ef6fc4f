/*
 * Adapts the network's native ads to the mediation native contract. loadAd validates the Activity
 * context and identifiers, records the placement, derives whether video starts muted, and passes a
 * NativeLoadCallback into SdkInitBlock with the shared init state. _access$load then builds the
 * load context and listener chain and starts a fresh AdLoader. getAdObject exposes the loaded
 * NativeAd once nativeAd has been set.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;
import android.content.Context;

import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.video.VideoOptions;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener;

import java.util.Map;

public class MaticooNativeAdapter extends MediatedNativeAdapter {

    public final ErrorFactory errorFactory = new ErrorFactory();
    /**
     * Obtained from MaticooDependencies, so the log sink inside these components is the same for
     * every native adapter.
     */
    public final MaticooBannerModule nativeComponents = MaticooDependencies.getNativeComponents();
    public final MaticooInitState initHelper = MaticooDependencies.getInitState();
    public final NativeAdLoadContextFactory assetFactory = new NativeAdLoadContextFactory();

    public String adUnitId;
    public NativeAd nativeAd;

    // Runs once the SDK is ready: wires the load listener and starts the native ad request.
    public static final void _access$load(MaticooNativeAdapter adapter, Context context,
            String placementId, boolean startMuted, MediatedNativeAdapterListener listener) {
        // Each load builds its own chain: the SDK calls MaticooNativeAdListener, which reports to
        // the mediation listener through loadContext and forwards the raw ad through
        // NativeAdForwarder to this adapter's NativeAdReceiver.
        NativeAdLoadContext loadContext = new NativeAdLoadContext(context, adapter.errorFactory, listener,
                new NativeAssetsCreator(), new NativeAdRendererFactory(), new MaticooMediatedNativeAdFactory());
        MaticooNativeLoaderHolder loaderHolder = new MaticooNativeLoaderHolder(
                context, adapter.nativeComponents.logSink, new NativeAdReceiver(adapter));
        MaticooNativeAdListener adListener
                = new MaticooNativeAdListener(loadContext, new NativeAdForwarder(loaderHolder));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setLoadListener(adListener).build();
        // A new AdLoader is built for every load, carrying the mute choice in its video options
        // and the listener in its native options.
        new AdLoader.Builder(context, placementId)
                .setVideoOptions(videoOptions)
                .setNativeAdOptions(nativeAdOptions)
                .build()
                .loadAd();
    }

    @Override
    public MediatedAdObject getAdObject() {
        NativeAd nativeAd = this.nativeAd;
        // Returns null until nativeAd has been assigned; the info carries adUnitId as last
        // recorded by loadAd, which may be null.
        if (nativeAd != null) {
            return new MediatedAdObject(
                    nativeAd, new MediatedAdObjectInfo.Builder().setAdUnitId(adUnitId).build());
        }
        return null;
    }

    @Override
    public MediatedAdapterInfo getAdapterInfo() {
        return new MediatedAdapterInfo.Builder()
                .setAdapterVersion("1.8.5.10")
                .setNetworkName("maticoo")
                .setNetworkSdkVersion("1.8.5.10")
                .build();
    }

    @Override
    public void loadAd(Context context,
            MediatedNativeAdapterListener listener,
            Map<String, ? extends Object> localExtras,
            Map<String, String> serverExtras) {
        if (!(context instanceof Activity)) {
            listener.onAdFailedToLoad(ErrorFactory.createError(
                    "Zmaticoo SDK requires an Activity context to initialize"));
            return;
        }

        try {
            MaticooRequestParams params = new MaticooRequestParams(localExtras, serverExtras);
            MaticooIdentifiers identifiers = params.getIdentifiers();
            if (identifiers == null) {
                listener.onAdFailedToLoad(ErrorFactory.createError(
                        "Zmaticoo SDK requires appKey/instanceId parameter to initialize"));
                return;
            }

            String appKey = identifiers.appKey;
            adUnitId = identifiers.placementId;

            // Video starts muted unless ad_sound_enabled parses as true. For example, "true" or
            // "TRUE" unmutes, while a missing key, "false" or "1" mutes, because
            // Boolean.parseBoolean returns false for null and for anything but a case-insensitive
            // "true".
            boolean isLoadInMute = !Boolean.parseBoolean(
                    serverExtras.get("ad_sound_enabled"));

            NativeLoadCallback loadCallback
                    = new NativeLoadCallback(this, context, adUnitId, isLoadInMute, listener);
            // The native load is left to loadCallback, passed into SdkInitBlock with the shared
            // init state, the Activity and the app key.
            kotlinx.coroutines.h.d(initHelper.scope, null, null,
                    new SdkInitBlock(initHelper, loadCallback, (Activity) context, appKey, null), 3, null);
        } catch (Throwable error) {
            // Any Throwable raised while reading the extras or starting the init work becomes a
            // load failure with its message.
            listener.onAdFailedToLoad(ErrorFactory.createError(error.getMessage()));
        }
    }
}
