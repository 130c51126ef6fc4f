/*
 * Loads and shows a Digital Turbine interstitial for the mediation framework, and supplies bidder
 * tokens for it. loadInterstitial parses the extras and bidding data, applies consent, and checks
 * the app and slot ids. It then creates a spot holder from the SDK initializer and starts SDK
 * initialization with a callback that carries the spot, the request and the listener bridge. The
 * spot holder and the parsed identifiers are the shared state: getAdObject, isLoaded and
 * showInterstitial read them. onInvalidate destroys the spot and clears both, so afterwards those
 * calls return null or false, or do nothing.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

abstract class DigitalTurbineInterstitialAdapter : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    private val errorFactory = AdapterErrorFactory()
    private val sdkLazy = DtServiceProviders.interstitialSdkProvider()
    private val targetingHelper = DtTargetingHelper()
    private val consentManager = DtServiceProviders.consentManager()
    private val tokenLoader = BidderTokenLoader(DtServiceProviders.bidderTokenProvider())

    private var spot: DtInterstitialSpotHolder? = null
    private var adConfig: DigitalTurbineIdentifiers? = null

    /**
     * Returns an object only when there is a live ad spot and identifiers with a slot id; that
     * slot id becomes the ad unit id.
     */
    override fun getAdObject(): MediatedAdObject? {
        val currentSpot = spot?.adSpot
        val identifiers = adConfig
        return if (currentSpot != null && identifiers != null) {
            val slotId = identifiers.slotId
            if (slotId != null) {
                MediatedAdObject(
                    currentSpot,
                    MediatedAdObjectInfo.Builder()
                        .setAdUnitId(slotId)
                        .build()
                )
            } else null
        } else null
    }

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.4.1.1")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.4.1.1")
            .build()

    override fun isLoaded(): Boolean = spot?.adSpot?.isReady == true

    override fun loadBidderToken(
        context: Context,
        params: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        val appId = params["app_id"]
        // An empty app_id fails the same way as a missing one, and the token loader is not called.
        if (appId.isNullOrEmpty()) {
            listener.onBidderTokenFailedToLoad("app_id is missing")
            return
        }
        tokenLoader.loadBidderToken(context, appId, listener)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
        extras: Map<String, Any>,
        biddingData: Map<String, String>,
    ) {
        // Any Throwable from parsing, consent, the spot or SDK initialization is reported to the
        // listener as a load failure instead of being thrown to the caller.
        try {
            val bidParser = targetingHelper.createRequestParser(extras, biddingData)

            // Consent is applied before the ids are checked, so a load that fails validation still
            // applies it; a value that is not a Boolean reaches the consent manager as null.
            consentManager.applyConsent(
                userConsent = extras["user_consent"] as? Boolean,
                isUnderAge = extras["age_restricted_user"] as? Boolean,
            )

            val identifiers = bidParser.parseIdentifiers()
            val appId = identifiers?.appId
            val slotId = identifiers?.slotId
            adConfig = identifiers

            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
                listener.onInterstitialFailedToLoad(
                    errorFactory.createError("Digital Turbine SDK requires a valid app_id and slot_id")
                )
                return
            }

            val newSpot = DtInterstitialSpotHolder(sdkLazy.sdkInitializer.value)
            spot = newSpot

            val callback = DtInterstitialListener(listener, errorFactory)

            val loadData = DtInterstitialRequest(
                context = context, appId = appId, slotId = slotId,
                bidId = bidParser.parseBidId(),
            )

            // The listener bridge is attached before initialize is called, so the spot already has
            // it when the init callback gets control.
            newSpot.listener = callback

            val initCb = DtInterstitialLoadCallback(newSpot, loadData, callback)
            sdkLazy.sdkInitializer.value.initialize(context, appId, initCb)
        } catch (t: Throwable) {
            listener.onInterstitialFailedToLoad(
                errorFactory.createError(t.message)
            )
        }
    }

    override fun onInvalidate() {
        spot?.adSpot?.destroy()
        spot?.adSpot = null
        spot = null
        adConfig = null
    }

    /**
     * Shows nothing if there is no spot or no ad spot, or if the selected controller is not a
     * fullscreen controller.
     */
    override fun showInterstitial(activity: Activity) {
        (spot?.adSpot?.selectedUnitController as? InneractiveFullscreenUnitController)
            ?.show(activity)
    }
}
