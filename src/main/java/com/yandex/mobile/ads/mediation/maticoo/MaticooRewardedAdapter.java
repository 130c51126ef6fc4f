/*
 * Adapts the network's rewarded video ads to the mediation rewarded contract, in the same shape as
 * the interstitial adapter. loadRewardedAd checks for an Activity and identifiers, applies any
 * Boolean consent, records the placement, and passes a RewardedLoadCallback into SdkInitBlock with
 * the shared init state. _access$load later registers the load listener in the shared rewarded
 * registries and calls RewardedVideoAd.loadAd. The adUnitId and adCallback fields carry state from
 * loading to isLoaded, showRewardedAd and onInvalidate.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.app.Activity;
import android.content.Context;

import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.core.MaticooAds;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader;
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializationResult;
import com.monetization.ads.mediation.base.initialize.MediatedAdapterInitializer;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter;
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener;

import java.util.Map;

public class MaticooRewardedAdapter extends MediatedRewardedAdapter
        implements MediatedBidderTokenLoader, MediatedAdapterInitializer {

    public final ErrorFactory errorFactory = new ErrorFactory();
    /**
     * MaticooDependencies hands every rewarded adapter the same components, so the placement-keyed
     * load and show registries are shared across instances.
     */
    public final MaticooNativeController rewardedComponents
            = MaticooDependencies.getRewardedComponents();
    public final BidderTokenLoader tokenLoader
            = new BidderTokenLoader(MaticooDependencies.getTokenSource());
    public final ConsentManager consentManager = MaticooDependencies.getConsentManager();
    public final MaticooInitState initHelper = MaticooDependencies.getInitState();
    public final MaticooInitializer initializer = new MaticooInitializer(initHelper);

    /**
     * adUnitId is set by loadRewardedAd, while adCallback is set only when _access$load runs;
     * onInvalidate resets both.
     */
    public String adUnitId;
    public MaticooRewardedLoadListener adCallback;

    // Runs once the SDK is ready: registers the listeners and requests the ad,
    // with the bid payload when one is given.
    public static final void _access$load(MaticooRewardedAdapter adapter, Activity activity,
            String placementId, String bidPayload, MediatedRewardedAdapterListener listener) {
        MaticooRewardedLoadListener loadListener
                = adapter.adCallback = new MaticooRewardedLoadListener(placementId, listener);
        MaticooNativeController components = adapter.rewardedComponents;
        // The SDK listener for the placement routes events into the shared registries, and the
        // load listener is added before loadAd so it is in place for the result.
        RewardedVideoAd.setAdListener(placementId, new RewardedCallbackDispatcher(components.listeners));
        components.listeners.loadListeners.add(placementId, loadListener);
        // A non-null bid payload is passed to loadAd; with null, a plain placement load is made.
        if (bidPayload != null) {
            RewardedVideoAd.loadAd(placementId, bidPayload);
            return;
        }
        RewardedVideoAd.loadAd(placementId);
    }

    public static Object initialize$suspendImpl(MaticooRewardedAdapter adapter, Context context,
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
        // For example, after onInvalidate adUnitId is null, so this returns false without asking
        // RewardedVideoAd.isReady.
        return adUnitId != null && adUnitId.length() != 0 && RewardedVideoAd.isReady(adUnitId);
    }

    @Override
    public void loadBidderToken(Context context, Map<String, String> map,
            MediatedBidderTokenLoadListener listener) {
        tokenLoader.loadToken(map, listener);
    }

    @Override
    public void loadRewardedAd(Context context,
            MediatedRewardedAdapterListener listener,
            Map<String, ? extends Object> localExtras,
            Map<String, String> serverExtras) {
        // A non-Activity context fails at once through the listener, before any parameters are
        // read.
        if (!(context instanceof Activity)) {
            listener.onRewardedAdFailedToLoad(ErrorFactory.createError(
                    "Zmaticoo SDK requires an Activity context to initialize"));
            return;
        }

        try {
            MaticooRequestParams params = new MaticooRequestParams(localExtras, serverExtras);
            MaticooIdentifiers identifiers = params.getIdentifiers();
            // On missing identifiers the request ends with an error, and adUnitId keeps whatever
            // value a previous load left.
            if (identifiers == null) {
                listener.onRewardedAdFailedToLoad(ErrorFactory.createError(
                        "Zmaticoo SDK requires appKey/instanceId parameter to initialize"));
                return;
            }

            // Consent is forwarded only when the local extra is a Boolean; any other type or a
            // missing key leaves the SDK setting as it was.
            Object userConsent = localExtras.get("user_consent");
            Boolean consent = userConsent instanceof Boolean ? (Boolean) userConsent : null;
            if (consent != null) {
                MaticooAds.setGDPRConsent(consent);
            }

            String appKey = identifiers.appKey;
            adUnitId = identifiers.placementId;

            RewardedLoadCallback loadCallback
                    = new RewardedLoadCallback(params, this, context, adUnitId, listener);
            // The rewarded request happens through loadCallback, handed to SdkInitBlock with the
            // shared init state, the Activity and the app key.
            kotlinx.coroutines.h.d(initHelper.scope, null, null,
                    new SdkInitBlock(initHelper, loadCallback, (Activity) context, appKey, null), 3, null);
        } catch (Throwable error) {
            // Any Throwable thrown while parsing parameters or starting the init work becomes a
            // failed load with its message.
            listener.onRewardedAdFailedToLoad(ErrorFactory.createError(error.getMessage()));
        }
    }

    @Override
    public void onInvalidate() {
        String adUnitId = this.adUnitId;
        MaticooRewardedLoadListener adCallback = this.adCallback;
        // Removal from both registries is needed because the listener is added to the load
        // registry when loading and to the show registry when showing. Clearing the fields then
        // makes isLoaded false and showRewardedAd a no-op.
        if (adUnitId != null && adCallback != null) {
            rewardedComponents.listeners.loadListeners.remove(adUnitId, adCallback);
            rewardedComponents.listeners.showListeners.remove(adUnitId, adCallback);
        }
        this.adCallback = null;
        this.adUnitId = null;
    }

    @Override
    public void showRewardedAd(Activity activity) {
        String adUnitId = this.adUnitId;
        MaticooRewardedLoadListener adCallback = this.adCallback;
        // Nothing is shown or reported when the ad is not loaded; the show listener is registered
        // right before showAd so show callbacks can reach it.
        if (adUnitId != null && adCallback != null && isLoaded()) {
            rewardedComponents.listeners.showListeners.add(adUnitId, adCallback);
            RewardedVideoAd.showAd(adUnitId);
        }
    }
}
