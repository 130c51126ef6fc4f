/*
 * Loads myTarget banners for the mediation layer and supplies bidder tokens for bidding.
 * loadBanner parses local and server extras into a slot id, ad size and optional bid id. It
 * applies privacy policies and custom request parameters, then creates a MyTargetView with a
 * listener that reports back to the mediation listener. The view is kept so that onInvalidate can
 * detach its listener and destroy it. Each collaborator is a constructor parameter with a default
 * instance, and @JvmOverloads lets Java callers omit trailing ones.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.my.target.ads.MyTargetView
import com.yandex.mobile.ads.mediation.banner.size.MyTargetAdSizeConfigurator
import com.yandex.mobile.ads.mediation.base.MyTargetAdapterErrorConverter
import com.yandex.mobile.ads.mediation.base.MyTargetAdapterInfoProvider
import com.yandex.mobile.ads.mediation.base.MyTargetBidderTokenLoader
import com.yandex.mobile.ads.mediation.base.MyTargetMediationDataParserFactory
import com.yandex.mobile.ads.mediation.base.MyTargetPrivacyConfigurator
import com.yandex.mobile.ads.mediation.base.MyTargetRequestParametersConfiguratorFactory
import unnamed.AdapterInfo
import unnamed.BannerSize
import unnamed.BidderTokenLoadListener
import unnamed.BiddableBannerAdapter
import unnamed.MediatedBannerAdapter

internal class MyTargetBannerAdapter @JvmOverloads constructor(
    private val myTargetAdapterErrorConverter: MyTargetAdapterErrorConverter = MyTargetAdapterErrorConverter(),
    private val myTargetPrivacyConfigurator: MyTargetPrivacyConfigurator = MyTargetPrivacyConfigurator(),
    private val adapterInfoProvider: MyTargetAdapterInfoProvider = MyTargetAdapterInfoProvider(),
    private val adSizeConfigurator: MyTargetAdSizeConfigurator = MyTargetAdSizeConfigurator(),
    private val bidderTokenLoader: MyTargetBidderTokenLoader = MyTargetBidderTokenLoader(),
    private val dataParserFactory: MyTargetMediationDataParserFactory = MyTargetMediationDataParserFactory(),
    private val requestParametersConfiguratorFactory: MyTargetRequestParametersConfiguratorFactory =
        MyTargetRequestParametersConfiguratorFactory(),
    private val viewFactory: MyTargetViewFactory = MyTargetViewFactory(),
    private val viewListenerFactory: MyTargetViewListenerFactory = MyTargetViewListenerFactory(),
) : MediatedBannerAdapter(), BiddableBannerAdapter {

    /**
     * Assigned only after a view has been configured and its load started; it stays null when
     * parameters were invalid or setup threw.
     */
    private var myTargetView: MyTargetView? = null

    override val adapterInfo: AdapterInfo
        get() = adapterInfoProvider.getAdapterInfo()

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: Listener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = dataParserFactory.create(localExtras, serverExtras)

            val slotId = dataParser.parseSlotId()
            val adSize = adSizeConfigurator.calculateAdSize(context, dataParser)
            // Both values are required; a missing slot id or size fails the load as a request
            // error, and no view is created.
            if (slotId == null || adSize == null) {
                mediatedBannerAdapterListener.onAdFailedToLoad(myTargetAdapterErrorConverter.convertToRequestError("Invalid ad request parameters"))
            } else {
                // Privacy policies are applied before the view is created and its load begins.
                myTargetPrivacyConfigurator.configureUserPolicies(dataParser)

                val requestParametersConfigurator = requestParametersConfiguratorFactory.create(dataParser)
                val myTargetView = viewFactory.create(context).apply {
                    setListener(viewListenerFactory.create(mediatedBannerAdapterListener, myTargetAdapterErrorConverter))
                    setAdSize(adSize)
                    setSlotId(slotId)
                    setRefreshAd(AUTO_REFRESH_ENABLED)
                    requestParametersConfigurator.configureRequestParameters(customParams = customParams)

                    // With a bid id, the view loads the ad won in bidding; without one, it makes
                    // an ordinary load request.
                    val bidId = dataParser.parseBidId()
                    if (bidId == null) {
                        load()
                    } else {
                        loadFromBid(bidId)
                    }
                }

                this.myTargetView = myTargetView
            }
        } catch (throwable: Throwable) {
            // Any throwable from parsing, configuration or starting the load is reported as an
            // internal error that carries the throwable's message.
            mediatedBannerAdapterListener.onAdFailedToLoad(myTargetAdapterErrorConverter.convertToInternalError(throwable.message))
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: MutableMap<String, String>,
        listener: BidderTokenLoadListener
    ) {
        // Width and height arrive as strings, and a missing or non-numeric value becomes null
        // before the size is calculated. For example, width "320" and height "abc" pass 320 and
        // null.
        val adSize = adSizeConfigurator.calculateAdSize(context, extras["width"]?.toIntOrNull(), extras["height"]?.toIntOrNull())
        if (adSize != null) {
            // The calculated size is copied into the mediation BannerSize that the token loader
            // expects.
            val bannerSize = BannerSize(width = adSize.width, height = adSize.height)
            bidderTokenLoader.loadBidderToken(context, listener, bannerSize)
        } else {
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }

    override fun onInvalidate() {
        // The listener is cleared before the view is destroyed, so the view no longer references
        // the mediation listener's wrapper.
        myTargetView?.run {
            setListener(null)
            destroy()
        }
    }

    override fun shouldTrackImpressionAutomatically(): Boolean {
        // Returning false opts out of automatic impression tracking by the mediation layer.
        return false
    }

    companion object {

        /**
         * Passed to setRefreshAd, so each loaded banner has automatic refresh turned off.
         */
        private const val AUTO_REFRESH_ENABLED = false
    }
}
