/*
 * Mediation banner adapter for Digital Turbine that also supplies bidder tokens. loadBanner parses
 * the ids, applies the GDPR and child-audience flags, then starts SDK initialization with a
 * BannerAdapterLoader that is given this adapter, the bid parser, the context and the ids. load
 * builds a new ad spot, a unit controller and a FrameLayout container, records them in spotHolder
 * and adContainer, and requests the ad by bid id or by slot id. getAdObject exposes the container
 * only while both it and the ids are set, and onInvalidate destroys the spot and clears every
 * piece of that state.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo

abstract class DigitalTurbineBannerAdapter : MediatedBannerAdapter(), MediatedBidderTokenLoader {

  protected val errorFactory: AdapterErrorFactory = AdapterErrorFactory()
  /**
   * Open to subclasses; obtained from the service providers when the adapter is constructed.
   */
  protected val sdkWrapper: DtSdkWrapper = DtServiceProviders.sdkWrapper()

  private val tokenLoader: DtTargetingHelper = DtTargetingHelper()
  private val consentHandler: DtConsentManager = DtServiceProviders.consentManager()
  private val adSpotFactory: DtSdkHolder = DtServiceProviders.sdkHolder
  /**
   * Token loader built over the shared token store and used only by loadBidderToken.
   */
  private val tokenCache: DigitalTurbineTokenLoader =
    DigitalTurbineTokenLoader(DtServiceProviders.tokenStore())

  /**
   * Container handed out by getAdObject; assigned at the end of load and cleared by onInvalidate.
   */
  private var adContainer: FrameLayout? = null
  /**
   * Assigned on every loadBanner before the null check, so a failed parse also clears the ids from
   * an earlier load.
   */
  private var identifiers: DigitalTurbineIdentifiers? = null
  /**
   * Holds the spot, unit controller and layout of the latest load call.
   */
  protected var spotHolder: SpotHolder? = null

  override fun loadBidderToken(
    context: Context,
    mediationDataParams: Map<String, String>,
    listener: MediatedBidderTokenLoadListener
  ) {
    val appId = mediationDataParams["app_id"]
    // A missing and an empty app_id are treated alike: the listener gets a failure message and the
    // token loader is never called.
    if (appId.isNullOrEmpty()) {
      listener.onBidderTokenFailedToLoad("app_id is missing")
      return
    }
    DigitalTurbineTokenLoader.load(tokenCache, context, appId, listener)
  }

  override fun loadBanner(
    context: Context,
    listener: MediatedBannerAdapterListener,
    requestParameters: Map<String, Any>,
    mediationDataParams: Map<String, String>,
  ) {
    // Any throwable from parsing, consent handling or starting initialization is reported to the
    // listener as a load failure carrying its message, not rethrown.
    try {
      val bidParser = tokenLoader.newBidParser(requestParameters, mediationDataParams)
      val ids = bidParser.parseIdentifiers()
      identifiers = ids
      if (ids == null) {
        listener.onAdFailedToLoad(
          errorFactory.create("Digital Turbine SDK requires a valid app_id and slot_id")
        )
        return
      }

      // A value that is absent or not a Boolean becomes null; a null consent applies nothing, and
      // only an explicit true marks a child audience.
      val userConsent = requestParameters["user_consent"] as? Boolean
      val ageRestrictedUser =
        requestParameters["age_restricted_user"] as? Boolean
      if (userConsent != null) {
        consentHandler.applyGdprConsent(userConsent)
      }
      if (ageRestrictedUser == true) {
        consentHandler.applyChildAudience()
      }

      // Initialization is started with the application context; this listener carries the adapter,
      // parser, context and ids.
      val initializeListener = BannerAdapterLoader(listener, this, bidParser, context, ids)
      adSpotFactory.initialize(
        appContext = context.applicationContext,
        appId = ids.appId,
        listener = initializeListener,
      )
    } catch (t: Throwable) {
      listener.onAdFailedToLoad(errorFactory.create(t.message))
    }
  }

  // Creates a fresh ad spot and loads it by bid id when one is given, otherwise by slot id.
  fun load(
    context: Context,
    identifiers: DigitalTurbineIdentifiers,
    bidId: String?,
    listener: BannerLoadListener,
  ) {
    val holder = SpotHolder(null, SpotHolderConfig())
    spotHolder = holder
    val slotId = identifiers.slotId
    holder.spot?.destroy()
    holder.spot = InneractiveAdSpotManager.get().createSpot()
    val unitController = holder.unitController
      ?: InneractiveAdViewUnitController().also { holder.unitController = it }
    // Ad events go to a BannerEventsListener that wraps the caller's listener.
    unitController.setEventsListener(BannerEventsListener(listener))
    holder.spot?.addUnitController(unitController)
    val layout = FrameLayout(context)
    // Fills the parent's width while the height wraps the ad content.
    layout.layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    holder.layout = layout
    // The request listener gets the controller, the layout and the holder along with the caller's
    // listener.
    holder.spot?.setRequestListener(BannerRequestListener(unitController, layout, holder, listener))
    // A non-empty bid id takes the bidding path through loadAd; a null or empty one falls back to
    // a plain request for the slot id.
    if (!bidId.isNullOrEmpty()) {
      holder.spot?.loadAd(bidId)
    } else {
      holder.spot?.requestAd(InneractiveAdRequest(slotId))
    }
    // Published only after the request is issued; it is the same layout stored in the holder.
    adContainer = holder.layout
  }

  override fun getAdapterInfo(): MediatedAdapterInfo {
    // Adapter and network SDK versions are fixed strings reported to the mediation layer.
    return MediatedAdapterInfo.Builder()
      .setAdapterVersion("8.4.1.1")
      .setNetworkName("digitalturbine")
      .setNetworkSdkVersion("8.4.1.1")
      .build()
  }

  /**
   * Returns null until both a container and ids exist, such as before any load or after
   * onInvalidate; the slot id becomes the ad unit id.
   */
  override fun getAdObject(): MediatedAdObject? {
    val view = adContainer ?: return null
    val slotId = identifiers?.slotId ?: return null
    return MediatedAdObject(
      /* view = */
      view,
      /* adObjectInfo = */
      MediatedAdObjectInfo.Builder()
        .setAdUnitId(slotId)
        .build()
    )
  }

  /**
   * Destroys the spot before unbinding the layout, then nulls every field, so getAdObject returns
   * null afterwards and a second call only re-clears the fields.
   */
  override fun onInvalidate() {
    spotHolder?.let { holder ->
      holder.spot?.destroy()
      holder.unitController?.unbindView(holder.layout)
      holder.spot = null
      holder.unitController = null
      holder.layout = null
    }
    spotHolder = null
    adContainer = null
    identifiers = null
  }
}
