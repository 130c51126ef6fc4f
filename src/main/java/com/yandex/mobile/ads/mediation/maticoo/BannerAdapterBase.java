/*
 * Implements a banner mediation adapter over the Maticoo SDK. loadBanner checks the context and
 * parameters, applies consent, builds a BannerAd with close and auto refresh disabled, and starts
 * initialization on the shared init state with a BannerLoadCallback. The static load wires a
 * listener onto a holder's BannerAd and calls loadAd. bannerHolder, adUnitId and bannerListener
 * keep the current banner until onInvalidate destroys it and clears them, and getAdObject reads
 * the same holder. initialize and the load path work on one MaticooInitState.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.maticoo.sdk.ad.banner.BannerAd;
import com.maticoo.sdk.ad.banner.BannerAdOptions;
import com.maticoo.sdk.core.MaticooAds;
import com.monetization.ads.mediation.banner.MediatedBannerAdapter;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult;
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer;
import com.monetization.ads.mediation.base.model.MediatedAdObject;
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo;

import java.util.Map;

import kotlin.coroutines.Continuation;

public abstract class BannerAdapterBase extends MediatedBannerAdapter implements MediatedAdapterInitializer {
    /**
     * Set by load and cleared by onInvalidate, which needs it to unregister the same listener.
     */
    public MaticooBannerListener bannerListener;
    /**
     * The current banner's placement id. It is null before loadBanner reaches it and after
     * onInvalidate.
     */
    public String adUnitId;
    public final ErrorFactory errorFactory;
    public MaticooBannerHolder bannerHolder;
    public final MaticooAdController adController;
    public final ConsentManager consentManager;
    /**
     * Taken from MaticooDependencies. The same instance is passed to the initializer and to each
     * MaticooInitJob, so both paths work on one state.
     */
    public final MaticooInitState initState;
    public final MaticooInitializer initializer;

    public BannerAdapterBase() {
        errorFactory = new ErrorFactory();

        MaticooAdController eventTracker = MaticooDependencies.getEventTracker();
        adController = eventTracker;

        ConsentManager consentManager = MaticooDependencies.getConsentManager();
        this.consentManager = consentManager;

        MaticooInitState initState = MaticooDependencies.getInitState();
        this.initState = initState;

        MaticooInitializer initializer = new MaticooInitializer(initState);
        this.initializer = initializer;
    }

    /**
     * Wires a new MaticooBannerListener for the ad unit and starts the load; banner must be a
     * MaticooBannerHolder. The listener is stored on the adapter, registered under the ad unit id
     * and made the active one, all before loadAd, so callbacks from that load can be routed to it
     * and onInvalidate can later unregister it.
     */
    public static void load(final BannerAdapterBase adapter,
                            final MaticooBanner banner,
                            final String adUnitId,
                            final MediatedBannerAdapterListener adapterListener) {
        MaticooBannerListener listener = new MaticooBannerListener(banner, adapterListener);
        adapter.bannerListener = listener;
        MaticooAdController controller = adapter.adController;
        BannerListenerStore store = controller.listenerStore;
        MaticooBannerHolder holder = (MaticooBannerHolder) banner;
        BannerAdListenerAdapter adListener;
        // When the controller has no listener store, the ad listener set on the banner is null.
        if (store != null) {
            adListener = new BannerAdListenerAdapter(store);
        } else {
            adListener = null;
        }
        holder.bannerAd.setAdListener(adListener);
        controller.listenerStore.registry.register(adUnitId, listener);
        controller.listenerStore.active.listener = listener;
        holder.bannerAd.loadAd();
    }

    @Override
    public Object initialize(final Context context,
                             @NonNull final Map<String, String> serverParameters,
                             @NonNull final Continuation<? super MediatedAdapterInitializationResult> continuation) {
        Object result = initializer.initialize(context, serverParameters, continuation);
        return result;
    }

    /**
     * Returns null before loadBanner has created a holder and after onInvalidate. Otherwise it
     * returns the BannerAd, tagged with the current adUnitId.
     */
    @Override
    @Nullable
    public MediatedAdObject getAdObject() {
        MaticooBannerHolder bannerHolder = this.bannerHolder;
        BannerAd bannerAdNullable = null;
        if (bannerHolder != null) {
            bannerAdNullable = bannerHolder.bannerAd;
        }
        BannerAd bannerAd = bannerAdNullable;

        if (bannerAd == null) {
            return null;
        }
        MediatedAdObjectInfo info = new MediatedAdObjectInfo.Builder()
                .setAdUnitId(adUnitId)
                .build();
        MediatedAdObject adObject = new MediatedAdObject(bannerAd, info);
        return adObject;
    }

    /**
     * Reports the network name with fixed adapter and network SDK version strings; none of them is
     * read from the SDK at runtime.
     */
    @Override
    @NonNull
    public MediatedAdapterInfo getAdapterInfo() {
        MediatedAdapterInfo.Builder meta = new MediatedAdapterInfo.Builder()
                .setAdapterVersion("1.8.5.10")
                .setNetworkName("maticoo")
                .setNetworkSdkVersion("1.8.5.10");
        MediatedAdapterInfo adapterInfo = meta.build();

        return adapterInfo;
    }

    @Override
    public void loadBanner(@NonNull final Context context,
                           @NonNull final MediatedBannerAdapterListener adapterListener,
                           @NonNull final Map<String, ? extends Object> localExtras,
                           @NonNull final Map<String, String> serverExtras) {
        MediatedAdRequestError error;
        // A context that is not an Activity fails the load at once, before any parameter is read,
        // because the BannerAd below is built with an Activity.
        if (!(context instanceof Activity)) {
            String message = "Zmaticoo SDK requires an Activity context to initialize";
            error = ErrorFactory.createError(message);
            adapterListener.onAdFailedToLoad(error);
            return;
        }
        // Any throwable from here on, including from parameter parsing or BannerAd creation, is
        // reported as a load failure with its message, which may be null.
        try {
            MaticooRequestParams requestParams = new MaticooRequestParams(localExtras, serverExtras);
            MaticooIdentifiers identifiers = requestParams.getIdentifiers();
            // Missing identifiers fail the load. appKey is used to start initialization, and
            // placementId names the banner.
            if (identifiers == null) {
                String message = "Zmaticoo SDK requires appKey/instanceId parameter to initialize";
                error = ErrorFactory.createError(message);
                adapterListener.onAdFailedToLoad(error);
                return;
            }

            String appKey = identifiers.appKey;
            String placementId = identifiers.placementId;

            // Consent is forwarded only when user_consent is a Boolean. A missing key or a value
            // of any other type leaves the SDK's consent setting untouched.
            Object obj = localExtras.get("user_consent");
            Boolean mappedConsent = null;

            if (obj instanceof Boolean) {
                mappedConsent = (Boolean) obj;
            }

            if (mappedConsent != null) {
                MaticooAds.setGDPRConsent(mappedConsent);
            }
            adUnitId = placementId;

            Activity activity = (Activity) context;
            // Both the close option and auto refresh are turned off for this banner.
            BannerAdOptions.Builder builder = new BannerAdOptions.Builder(placementId);
            builder.setCanCloseAd(false);
            builder.setAutoRefresh(false);
            BannerAd bannerAd = new BannerAd(activity, builder.build());
            MaticooBannerHolder holder = new MaticooBannerHolder(bannerAd);
            // The holder is stored before initialization starts, so onInvalidate can destroy the
            // banner even if loading has not finished.
            bannerHolder = holder;

            BannerLoadCallback callback = new BannerLoadCallback(this, holder, placementId, adapterListener);
            // Initialization runs as a MaticooInitJob passed to kotlinx.coroutines.h.d on
            // initState.scope, with the callback handed to the job. loadBanner returns without
            // waiting for it.
            kotlinx.coroutines.h.d(initState.scope, null, null,
                    new MaticooInitJob(initState, callback, activity, appKey, null), 3, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            error = ErrorFactory.createError(message);
            adapterListener.onAdFailedToLoad(error);
        }
    }

    /**
     * Destroys the banner if one exists. Only when both an ad unit id and a listener are known
     * does it unregister that listener and clear the active one. All three fields are then reset
     * in every case, so a second call does nothing and getAdObject returns null.
     */
    @Override
    public void onInvalidate() {
        MaticooBannerHolder holder = bannerHolder;
        BannerAd bannerAd = null;
        if (holder != null) {
            bannerAd = holder.bannerAd;
        }
        if (bannerAd != null) {
            String adUnitId = this.adUnitId;
            MaticooBannerListener bannerListener = this.bannerListener;
            bannerAd.destroy();
            if (adUnitId != null && bannerListener != null) {
                adController.listenerStore.registry.unregister(adUnitId, bannerListener);
                adController.listenerStore.active.listener = null;
            }
        }
        adUnitId = null;
        bannerListener = null;
        bannerHolder = null;
    }
}
