/*
 * Adapts the network's interstitial ads to the mediation interstitial contract. loadInterstitial
 * validates the Activity context and identifiers, applies consent, records the placement, and
 * hands a load callback to SdkInitBlock together with the shared init state. _access$load then
 * registers this adapter's listener in the shared registries and requests the ad. isLoaded,
 * showInterstitial and onInvalidate work from the adUnitId and adCallback fields set along that
 * path, while initialize and loadBidderToken delegate to shared helpers.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;
import android.content.Context;

import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.core.MaticooAds;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader;
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult;
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer;
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter;

import java.util.Map;

public abstract class MaticooInterstitialAdapter extends MediatedInterstitialAdapter
        implements MediatedBidderTokenLoader, MediatedAdapterInitializer {

    public final ErrorFactory errorFactory = new ErrorFactory();
    /**
     * Components, token source, consent manager and init state come from MaticooDependencies and
     * are the same objects for all adapters, so listener registries and init status are shared
     * across instances.
     */
    public final AdComponents adComponents = MaticooDependencies.getAdComponents();
    public final BidderTokenLoader tokenLoader
            = new BidderTokenLoader(MaticooDependencies.getTokenSource());
    public final ConsentManager consentManager = MaticooDependencies.getConsentManager();
    public final MaticooInitState initHelper = MaticooDependencies.getInitState();
    public final MaticooInitializer initializer = new MaticooInitializer(initHelper);

    /**
     * adUnitId is set by loadInterstitial, while adCallback is set only once _access$load runs;
     * onInvalidate resets both.
     */
    public String adUnitId;
    public MaticooInterstitialLoadListener adCallback;

    // Runs once the SDK is ready: registers the listeners and requests the ad,
    // with the bid payload when one is given.
    public static final void _access$load(MaticooInterstitialAdapter adapter, Activity activity,
            String placementId, String bidPayload, MediatedInterstitialAdapterListener listener) {
        MaticooInterstitialLoadListener loadListener
                = adapter.adCallback = new MaticooInterstitialLoadListener(placementId, listener);
        AdComponents components = adapter.adComponents;
        // The SDK listener for this placement dispatches into the shared registries, and the load
        // listener is added before loadAd so a load result routed through them can reach it.
        InterstitialAd.setAdListener(placementId, new InterstitialCallbackDispatcher(components.listeners));
        components.listeners.loadListeners.add(placementId, loadListener);
        // A non-null bid payload is passed to loadAd; with null, the plain placement load is used.
        if (bidPayload != null) {
            InterstitialAd.loadAd(placementId, bidPayload);
            return;
        }
        InterstitialAd.loadAd(placementId);
    }

    public static Object initialize$suspendImpl(MaticooInterstitialAdapter adapter, Context context,
            Map<String, String> configuration,
            kotlin.coroutines.Continuation<? super MediatedAdapterInitializationResult> continuation) {
        return adapter.initializer.initialize(context, configuration, continuation);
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
    public Object initialize(Context context, Map<String, String> configuration,
            kotlin.coroutines.Continuation<? super MediatedAdapterInitializationResult> continuation) {
        return initialize$suspendImpl(this, context, configuration, continuation);
    }

    @Override
    public boolean isLoaded() {
        String adUnitId = this.adUnitId;
        // A null or empty placement short-circuits to false without querying the SDK, so the ad
        // counts as loaded only after a load request has set adUnitId and the SDK reports it
        // ready.
        return adUnitId != null && adUnitId.length() != 0 && InterstitialAd.isReady(adUnitId);
    }

    @Override
    public void loadBidderToken(Context context,
            Map<String, String> extras, MediatedBidderTokenLoadListener listener) {
        tokenLoader.loadToken(extras, listener);
    }

    @Override
    public void loadInterstitial(Context context,
            MediatedInterstitialAdapterListener listener,
            Map<String, ? extends Object> localExtras,
            Map<String, String> serverExtras) {
        if (!(context instanceof Activity)) {
            listener.onInterstitialFailedToLoad(ErrorFactory.createError(
                    "Zmaticoo SDK requires an Activity context to initialize"));
            return;
        }

        try {
            MaticooRequestParams params = new MaticooRequestParams(localExtras, serverExtras);
            MaticooIdentifiers identifiers = params.getIdentifiers();
            // A null result ends the request with an error before adUnitId is assigned, so any
            // placement left by a previous load stays in place.
            if (identifiers == null) {
                listener.onInterstitialFailedToLoad(ErrorFactory.createError(
                        "Zmaticoo SDK requires appKey/instanceId parameter to initialize"));
                return;
            }

            // Only a Boolean value is applied; a missing entry or a value of another type, such as
            // the string "true", leaves the SDK's consent setting unchanged.
            Object userConsent = localExtras.get("user_consent");
            Boolean consent = userConsent instanceof Boolean ? (Boolean) userConsent : null;
            if (consent != null) {
                MaticooAds.setGDPRConsent(consent);
            }

            String appKey = identifiers.appKey;
            // Recorded now so isLoaded and onInvalidate can use it, although the listener is
            // registered only later in _access$load.
            adUnitId = identifiers.placementId;

            InterstitialLoadCallback loadCallback
                    = new InterstitialLoadCallback(params, this, context, adUnitId, listener);
            // The ad request is left to loadCallback, which is passed into SdkInitBlock with the
            // shared init state, the Activity and the app key; this method never calls
            // InterstitialAd.loadAd itself.
            kotlinx.coroutines.h.d(initHelper.scope, null, null,
                    new SdkInitBlock(initHelper, loadCallback, (Activity) context, appKey, null), 3, null);
        } catch (Throwable error) {
            // Any Throwable from building the parameters or starting the init work becomes a load
            // failure carrying its message.
            listener.onInterstitialFailedToLoad(ErrorFactory.createError(error.getMessage()));
        }
    }

    @Override
    public void onInvalidate() {
        String adUnitId = this.adUnitId;
        MaticooInterstitialLoadListener adCallback = this.adCallback;
        // Both registries are cleared because the same listener goes into the load registry on
        // load and the show registry on show; after clearing the fields, isLoaded returns false
        // and showInterstitial does nothing.
        if (adUnitId != null && adCallback != null) {
            adComponents.listeners.loadListeners.remove(adUnitId, adCallback);
            adComponents.listeners.showListeners.remove(adUnitId, adCallback);
        }
        this.adCallback = null;
        this.adUnitId = null;
    }

    @Override
    public void showInterstitial(Activity activity) {
        String adUnitId = this.adUnitId;
        MaticooInterstitialLoadListener adCallback = this.adCallback;
        // Showing is skipped silently when nothing is loaded or the adapter was invalidated; the
        // show listener is registered just before showAd so show callbacks reach it.
        if (adUnitId != null && adCallback != null && isLoaded()) {
            adComponents.listeners.showListeners.add(adUnitId, adCallback);
            InterstitialAd.showAd(adUnitId);
        }
    }
}
