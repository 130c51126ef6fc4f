/*
 * Wraps the Yandex Mobile Ads SDK for one activity, handling a sticky banner placed into a
 * container, an inline banner, a rewarded ad and interstitials kept in separate slots, each with
 * its own loader. Entry points first check some of the same gates: an ad-free period in
 * preferences, a premium subscription, a TV device, adsEnabled, network access and a non-empty
 * unit id. Where a completion callback is passed and ads are skipped, most of them complete it at
 * once. The SDK is started by initializeAds or requestInterstitial, with a short timer that
 * carries on if initialization is slow, and adsInitialized then lets loadPreloadedInterstitial
 * run. Some slots are refilled after a dismissal, loadInterstitial takes the preloaded slot before
 * falling back to a fresh load, and destroy detaches every listener so late SDK results are no
 * longer delivered here.
 */
package com.melnerel.radio.baselibs.ads

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melnerel.radio.AppState
import com.melnerel.radio.baselibs.callback.AdCallback
import com.melnerel.radio.baselibs.gdpr.ConsentManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.setting.AppPreferences
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

/**
 * unitId is the sticky banner's ad unit, sourceTag the rewarded ad's unit and stateTag the inline
 * banner's unit, while interstitials use interstitialAdUnitId or idPlacement depending on the
 * path.
 */
class AdManager(
    mContext: Activity,
    sourceTag: String?,
    private val unitId: String,
    stateTag: String?
) : BaseAd2(mContext, sourceTag, unitId, stateTag) {

    companion object Factory {
        /**
         * Builds the loader configuration for interstitial and rewarded loads. If either location
         * permission is granted, the last known network location is attached, falling back to the
         * GPS fix. Any exception on the way leaves the configuration without a location rather
         * than failing the load.
         */
        fun buildAdRequestConfiguration(adUnitId: String, context: Context): AdRequestConfiguration {
            val builder = AdRequestConfiguration.Builder(adUnitId)
            try {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                    val loc = lm?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        ?: lm?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    loc?.let { builder.setLocation(it) }
                }
            } catch (ignored: Exception) {
            }
            return builder.build()
        }

        /**
         * Same location handling as buildAdRequestConfiguration, but produces the AdRequest that
         * banner views take.
         */
        fun buildAdRequest(context: Context): AdRequest {
            val builder = AdRequest.Builder()
            try {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                    val loc = lm?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        ?: lm?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    loc?.let { builder.setLocation(it) }
                }
            } catch (ignored: Exception) {
            }
            return builder.build()
        }

        fun computeBannerSize(context: Context): BannerAdSize {
            val dm: DisplayMetrics = context.resources.displayMetrics
            // Taking the smaller dimension keeps the size based on the portrait width even in
            // landscape. Example: 411 x 891 dp gives 411, a height cap of 205 dp and a width of
            // 387 dp after the 24 dp padding.
            val screenWidthDp = minOf(
                (dm.widthPixels / dm.density).toInt(),
                (dm.heightPixels / dm.density).toInt()
            )
            val inlineMaxHeightDp = screenWidthDp / 2
            val paddingDp = 24
            val width = screenWidthDp - paddingDp
            return BannerAdSize.inlineSize(context, width, inlineMaxHeightDp)
        }
    }

    // A verified 32-character signature turns all ads off
    private val adsEnabled: Boolean = signature?.length != 32

    private var rewardedLoadFailed: Boolean = false
    /**
     * Set by the SDK init callback or by a fallback timer; loadPreloadedInterstitial will not
     * start until it is true.
     */
    var adsInitialized = false
    /**
     * Only set once the gates in initializeAds pass, so a call refused for lack of network can be
     * retried later.
     */
    private var initRequested = false
    /**
     * Fired once from showInterstitial when an ad appears on screen, then cleared.
     */
    private var pendingShowCallback: AdCallback? = null

    /**
     * Reset before each main load; the 20-second timeout in loadInterstitial acts only while it is
     * false and sets it to true when it abandons the load.
     */
    private var interstitialLoading: Boolean = false

    // Interstitial ad unit id from the string resources
    var interstitialAdUnitId: String = mContext.getString(2132018592)
    /**
     * Cache filled by loadInterstitialAd and shown by setLoadListener; internal so
     * InterstitialDismissListener can clear it and ask for the next one.
     */
    internal var interstitialAd: InterstitialAd? = null
    private var interstitialLoader: InterstitialAdLoader? = null
    /**
     * Loader for the on-demand interstitial in loadInterstitial; replaced on every call, with the
     * old listener detached first.
     */
    private var interstitialLoaderMain: InterstitialAdLoader? = null

    private var rewardedLoader: RewardedAdLoader? = null
    private var rewardedAd: RewardedAd? = null
    private var rewardedLoading: Boolean = false

    var bannerCallback: AdCallback? = null
    /**
     * Banner placed by showInto; each call destroys the previous one before building a new view.
     */
    private var stickyBanner: BannerAdView? = null
    private var bannerSecondary: BannerAdView? = null

    /**
     * Blocks a second showInto while a load is in flight; cleared by the load result, an exception
     * or an empty target.
     */
    @Volatile private var stickyBannerLoading = false
    @Volatile private var stickyBannerReady = false

    private var inlineBanner: BannerAdView? = null
    private var bannerPending: BannerAdView? = null

    /**
     * Together with inlineBanner these stop loadInlineBanner from starting a second load; a failed
     * load clears both so a later request retries.
     */
    @Volatile private var inlineBannerLoading = false
    @Volatile private var inlineBannerReady = false

    private var interstitialLoaderBackup: InterstitialAdLoader? = null
    private var interstitialAdSecondary: InterstitialAd? = null
    /**
     * Filled by preload and shown by setDismissListener.
     */
    private var interstitialAdBackup: InterstitialAd? = null
    /**
     * Filled by loadPreloadedInterstitial and taken first by loadInterstitial.
     */
    private var interstitialAdPreloaded: InterstitialAd? = null
    private var interstitialLoaderPreload: InterstitialAdLoader? = null

    /**
     * True once setConfig's load has delivered a rewarded ad; only destroy clears it.
     */
    fun isRewardedReady(): Boolean = rewardedAd != null

    /**
     * Shows an interstitial without the 20-second timeout; a null callback becomes an
     * EmptyCallback because requestInterstitial needs a non-null one.
     */
    override fun show(allow: Boolean, callback: AdCallback?) {
        requestInterstitial(allow, callback ?: EmptyCallback(), false)
    }

    /**
     * Shows the interstitial kept by preload, if any. Every path ends in callback?.onComplete: it
     * runs straight away for an active ad-free period, a TV device or an empty slot.
     */
    override fun setDismissListener(callback: AdCallback?) {
        val nowSec = System.currentTimeMillis() / 1000L
        if (AppPreferences.getAdFreeUntilEpochSec(activity) > nowSec) {
            callback?.onComplete()
            return
        }
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            callback?.onComplete()
            return
        }
        val ad = interstitialAdBackup
        if (ad != null) {
            ad.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdImpression(data: ImpressionData) {}
                override fun onAdShown() {}
                // A dismissal frees the slot and refills it with preload unless the manager has
                // been destroyed; a failed show only frees the slot.
                override fun onAdDismissed() {
                    interstitialAdBackup?.setAdEventListener(null)
                    interstitialAdBackup = null
                    callback?.onComplete()
                    if (!destroyed) preload()
                }
                override fun onAdFailedToShow(adError: AdError) {
                    interstitialAdBackup?.setAdEventListener(null)
                    interstitialAdBackup = null
                    callback?.onComplete()
                }
                override fun onAdClicked() {}
            })
            ad.show(activity)
        } else {
            callback?.onComplete()
        }
    }

    fun requestPreloadedInterstitial() = loadPreloadedInterstitial()

    fun requestInlineBanner() = loadInlineBanner()

    /**
     * showCallback runs when the ad appears, while mCallback runs when the flow ends; it is stored
     * before the request because showInterstitial reads it from the field.
     */
    fun requestInterstitialWithCallback(allow: Boolean, mCallback: AdCallback, timeout: Boolean, showCallback: AdCallback?) {
        pendingShowCallback = showCallback
        requestInterstitial(allow, mCallback, timeout)
    }

    /**
     * Fills target with a fixed-height sticky banner built from unitId. Any failed gate hides the
     * container, and a null target just returns.
     */
    override fun showInto(target: ViewGroup?, allow: Boolean) {
        try {
            if (!adsEnabled || !allow || !AndroidUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(unitId) || target == null) {
                target?.visibility = android.view.View.GONE
                return
            }

            if (SubscriptionManager.isPremium(activity)) {
                target.visibility = android.view.View.GONE
                return
            }

            val nowSec = System.currentTimeMillis() / 1000L
            if (AppPreferences.getAdFreeUntilEpochSec(activity) > nowSec) {
                target.visibility = android.view.View.GONE
                return
            }

            // A loading flag with an empty container means the earlier banner's views were
            // removed, so the stale flag is dropped and a fresh load is allowed.
            if (stickyBannerLoading && target.childCount == 0) {
                stickyBannerLoading = false
            }
            if (stickyBannerLoading) return

            // Only one sticky banner lives at a time: the old view is destroyed before its
            // replacement is created.
            stickyBanner?.destroy()
            stickyBanner = null
            stickyBannerLoading = true

            val dm: DisplayMetrics = activity.resources.displayMetrics
            // Uses the current width, unlike computeBannerSize, which takes the smaller screen
            // dimension.
            val widthDp = (dm.widthPixels / dm.density).toInt()

            val size = BannerAdSize.stickySize(activity, widthDp)
            val heightDp = 60
            // Example: at density 2.75 the 60 dp height becomes 165 px, which both the wrapper and
            // the container are set to.
            val heightPx = (heightDp * activity.resources.displayMetrics.density).toInt()

            val banner = BannerAdView(activity)
            banner.setAdSize(size)
            banner.setAdUnitId(unitId)
            banner.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    // Results are posted to the main looper before they touch the views and the
                    // loading flag.
                    Handler(Looper.getMainLooper()).post {
                        stickyBannerLoading = false
                        // A result that arrives after the activity is gone only frees the banner.
                        if (activity.isDestroyed) {
                            stickyBanner?.destroy()
                            return@post
                        }
                        // On a TV device the banner and container lose focusability so D-pad
                        // navigation passes over them.
                        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                            stickyBanner?.let { disableFocusRecursive(it) }
                            disableFocusRecursive(target)
                        }
                        // The banner loads in any orientation, but the container is shown only
                        // outside landscape.
                        target.visibility =
                            if (activity.resources.configuration.orientation ==
                                android.content.res.Configuration.ORIENTATION_LANDSCAPE)
                                android.view.View.GONE
                            else
                                android.view.View.VISIBLE
                        // bannerCallback runs after both a successful and a failed load, except
                        // when the activity was already destroyed.
                        bannerCallback?.onComplete()
                    }
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    Handler(Looper.getMainLooper()).post {
                        stickyBannerLoading = false
                        target.visibility = android.view.View.GONE
                        bannerCallback?.onComplete()
                    }
                }

                override fun onImpression(data: ImpressionData) {}
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
            })

            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            banner.layoutParams = lp
            stickyBanner = banner

            target.removeAllViews()
            // The wrapper has the fixed pixel height and clips the banner, so a taller creative
            // cannot grow the container.
            val wrapper = FrameLayout(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    heightPx
                )
                clipChildren = true
                clipToPadding = true
            }
            wrapper.addView(stickyBanner)
            target.addView(wrapper)

            target.layoutParams?.let {
                it.height = heightPx
                target.layoutParams = it
            }

            val request = Factory.buildAdRequest(activity)
            stickyBanner?.loadAd(request)
        } catch (_: Exception) {
            stickyBannerLoading = false
        }
    }

    /**
     * Initializes the SDK once per manager and then fills the interstitialAd cache. Later calls,
     * and calls refused because ads are off or there is no network, complete the callback at once.
     * When the SDK is already marked initialized, only the reload runs.
     */
    fun initializeAds(callback: AdCallback?) {
        if (initRequested) { callback?.onComplete(); return }
        if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity)) {
            callback?.onComplete()
            return
        }
        initRequested = true
        try {
            if (adsInitialized) {
                reloadInterstitial()
                callback?.onComplete()
                return
            }
        } catch (_: Exception) {}

        // The array gives the init lambda and the fallback timeout a shared mutable flag.
        // Whichever runs first does the follow-up, and the other then skips it.
        val initDone = booleanArrayOf(false)
        MobileAds.initialize(activity) {
            if (initDone[0]) return@initialize
            initDone[0] = true
            ConsentManager.onSdkInitialized(activity)
            adsInitialized = true
            reloadInterstitial()
            callback?.onComplete()
        }
        // Fallback after 1 second: if the SDK has not reported by then, the manager goes on as if
        // it had, so the callback arrives within about a second either way.
        mainHandler.postDelayed({
            if (!initDone[0]) {
                initDone[0] = true
                adsInitialized = true
                ConsentManager.onSdkInitialized(activity)
                reloadInterstitial()
                callback?.onComplete()
            }
        }, 1000L)
    }

    /**
     * Shows an interstitial from interstitialAdUnitId right away, finishing with cb. A cached ad
     * is shown at once; otherwise one is loaded and shown as soon as it arrives.
     */
    override fun setLoadListener(cb: AdCallback?) {
        if (SubscriptionManager.isPremium(activity)) { cb?.onComplete(); return }
        if (AppPreferences.getAdFreeUntilEpochSec(activity) > System.currentTimeMillis() / 1000L) {
            cb?.onComplete(); return
        }
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            cb?.onComplete(); return
        }
        if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(interstitialAdUnitId)) {
            cb?.onComplete(); return
        }

        val cached = interstitialAd
        if (cached != null) {
            cached.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdImpression(data: ImpressionData) {}
                override fun onAdShown() {}
                // After a dismissal the cache is emptied and refilled before cb runs; a failed
                // show empties it without a reload.
                override fun onAdDismissed() {
                    interstitialAd?.setAdEventListener(null)
                    interstitialAd = null
                    loadInterstitialAd()
                    cb?.onComplete()
                }
                override fun onAdFailedToShow(e: AdError) {
                    interstitialAd?.setAdEventListener(null)
                    interstitialAd = null
                    cb?.onComplete()
                }
                override fun onAdClicked() {}
            })
            cached.show(activity)
            return
        }

        // The loader is created once, and each call attaches its own listener to it.
        interstitialLoader = (interstitialLoader ?: InterstitialAdLoader(activity)).also {
            it.setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    ad.setAdEventListener(InterstitialDismissListener(this@AdManager, cb))
                    ad.show(activity)
                }
                // A failed load does not hold up the caller: cb completes now, and
                // loadInterstitialAd refills the cache after 5 seconds.
                override fun onAdFailedToLoad(error: AdRequestError) {
                    mainHandler.postDelayed({ loadInterstitialAd() }, 5000)
                    cb?.onComplete()
                }
            })
        }
        val cfg = Factory.buildAdRequestConfiguration(interstitialAdUnitId, activity)
        interstitialLoader?.loadAd(cfg)
    }

    /**
     * Fills the interstitialAd cache in the background without showing it. It does nothing if an
     * ad is already cached, and load failures are ignored.
     */
    fun loadInterstitialAd() {
        try {
            if (AppPreferences.getAdFreeUntilEpochSec(activity) > System.currentTimeMillis() / 1000L) return
            if (SubscriptionManager.isPremium(activity)) return
            if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity)) return
            if (interstitialAd != null || TextUtils.isEmpty(interstitialAdUnitId)) return
            // This replaces any listener set by setLoadListener on the same loader, so the newest
            // listener decides what a finished load does.
            interstitialLoader = (interstitialLoader ?: InterstitialAdLoader(activity)).also {
                it.setAdLoadListener(object : InterstitialAdLoadListener {
                    override fun onAdLoaded(ad: InterstitialAd) { interstitialAd = ad }
                    override fun onAdFailedToLoad(error: AdRequestError) {}
                })
            }
            val cfg = Factory.buildAdRequestConfiguration(interstitialAdUnitId, activity)
            interstitialLoader?.loadAd(cfg)
        } catch (_: Exception) {}
    }

    fun reloadInterstitial() = loadInterstitialAd()

    /**
     * Loads a rewarded ad with sourceTag as the unit and signals cb.onReady when one is available.
     * A ready ad answers at once, a load already in flight makes the call a no-op, and a failed
     * load gives cb no signal.
     */
    override fun setConfig(cb: AdConfig) {
        if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(sourceTag)) return
        if (rewardedLoading) return
        if (isRewardedReady()) { cb.onReady(); return }

        rewardedLoader = (rewardedLoader ?: RewardedAdLoader(activity)).apply {
            setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedLoading = false
                    rewardedAd = ad
                    cb.onReady()
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    rewardedLoading = false
                }
            })
        }
        rewardedLoading = true
        // sourceTag is non-empty here because the first check returned on an empty or null value.
        val cfg = Factory.buildAdRequestConfiguration(sourceTag!!, activity)
        rewardedLoader?.loadAd(cfg)
        rewardedLoadFailed = false
    }

    /**
     * Fills interstitialAdBackup for setDismissListener. The loader and its storing listener are
     * made once and reused, and nothing loads while an ad is still held.
     */
    override fun preload() {
        try {
            if (AppPreferences.getAdFreeUntilEpochSec(activity) > System.currentTimeMillis() / 1000L) return
            if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity)) return
            if (interstitialAdBackup != null || TextUtils.isEmpty(interstitialAdUnitId)) return

            if (interstitialLoaderBackup == null) {
                interstitialLoaderBackup = InterstitialAdLoader(activity).also {
                    it.setAdLoadListener(object : InterstitialAdLoadListener {
                        override fun onAdLoaded(ad: InterstitialAd) { interstitialAdBackup = ad }
                        override fun onAdFailedToLoad(error: AdRequestError) {}
                    })
                }
            }
            val cfg = Factory.buildAdRequestConfiguration(interstitialAdUnitId, activity)
            interstitialLoaderBackup?.loadAd(cfg)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fills interstitialAdPreloaded from idPlacement, but only after the SDK is marked
     * initialized. Each attempt gets a new loader, which is dropped on success, failure or
     * exception, so a later call starts clean.
     */
    private fun loadPreloadedInterstitial() {
        try {
            if (AppPreferences.getAdFreeUntilEpochSec(activity) > System.currentTimeMillis() / 1000L) return
            if (SubscriptionManager.isPremium(activity)) return
            if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity)) return
            if (interstitialAdPreloaded != null || TextUtils.isEmpty(idPlacement) || !adsInitialized) return

            // Detaching the previous loader first keeps an older request from overwriting the
            // slot.
            interstitialLoaderPreload?.setAdLoadListener(null)
            interstitialLoaderPreload = InterstitialAdLoader(activity).also {
                it.setAdLoadListener(object : InterstitialAdLoadListener {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAdPreloaded = ad
                        interstitialLoaderPreload?.setAdLoadListener(null)
                        interstitialLoaderPreload = null
                    }
                    override fun onAdFailedToLoad(error: AdRequestError) {
                        interstitialLoaderPreload?.setAdLoadListener(null)
                        interstitialLoaderPreload = null
                    }
                })
            }
            val cfg = Factory.buildAdRequestConfiguration(idPlacement, activity)
            interstitialLoaderPreload?.loadAd(cfg)
        } catch (ex: Exception) {
            ex.printStackTrace()
            interstitialLoaderPreload?.setAdLoadListener(null)
            interstitialLoaderPreload = null
        }
    }

    /**
     * Loads an inline banner from stateTag, sized by computeBannerSize. At most one banner or load
     * exists at a time, and a failure destroys it so the next request can retry.
     */
    private fun loadInlineBanner() {
        try {
            if (AppPreferences.getAdFreeUntilEpochSec(activity) > System.currentTimeMillis() / 1000L) return
            if (SubscriptionManager.isPremium(activity)) return
            if (inlineBanner != null || inlineBannerLoading) return
            if (!adsEnabled || TextUtils.isEmpty(stateTag)) return
            if (!AndroidUtils.isNetworkAvailable(activity)) return

            inlineBannerLoading = true
            inlineBannerReady = false

            val banner = BannerAdView(activity)
            banner.setAdUnitId(stateTag ?: "")
            val size = Factory.computeBannerSize(activity)
            banner.setAdSize(size)
            banner.setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    Handler(Looper.getMainLooper()).post {
                        inlineBannerLoading = false
                        inlineBannerReady = true
                    }
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    Handler(Looper.getMainLooper()).post {
                        inlineBannerLoading = false
                        inlineBannerReady = false
                        inlineBanner?.destroy()
                        inlineBanner = null
                    }
                }
                override fun onImpression(data: ImpressionData) {}
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
            })
            inlineBanner = banner
            banner.loadAd(Factory.buildAdRequest(activity))
        } catch (_: Exception) {
            inlineBannerLoading = false
            inlineBanner?.destroy()
            inlineBanner = null
        }
    }

    /**
     * Runs the base cleanup first, then detaches the listeners of every loader and held ad so late
     * SDK callbacks no longer reach this manager, and destroys the banner views.
     */
    override fun destroy() {
        super.destroy()

        interstitialLoaderMain?.setAdLoadListener(null)
        interstitialLoaderMain = null
        interstitialAdSecondary?.setAdEventListener(null)
        interstitialAdSecondary = null
        interstitialLoaderPreload?.setAdLoadListener(null)
        interstitialLoaderPreload = null
        interstitialAdPreloaded?.setAdEventListener(null)
        interstitialAdPreloaded = null
        interstitialLoaderBackup?.setAdLoadListener(null)
        interstitialLoaderBackup = null
        interstitialAdBackup?.setAdEventListener(null)
        interstitialAdBackup = null
        interstitialLoader?.setAdLoadListener(null)
        interstitialLoader = null
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null

        stickyBanner?.destroy()

        bannerSecondary?.destroy(); bannerSecondary = null

        rewardedLoader?.setAdLoadListener(null)
        rewardedLoader = null
        rewardedAd?.setAdEventListener(null)
        rewardedAd = null
        bannerPending?.destroy()

        inlineBanner?.destroy(); inlineBanner = null
    }

    /**
     * Entry point for showing an interstitial from idPlacement. Each gate that fails, including
     * allow being false, completes mCallback immediately so the caller's flow continues without an
     * ad.
     */
    fun requestInterstitial(allow: Boolean, mCallback: AdCallback, timeout: Boolean) {
        if (!allow) { mCallback.onComplete(); return }
        if (SubscriptionManager.isPremium(activity)) { mCallback.onComplete(); return }
        if (AppState.shouldSkipInterstitial()) { mCallback.onComplete(); return }
        if (AppPreferences.getAdFreeUntilEpochSec(activity) > System.currentTimeMillis() / 1000L) { mCallback.onComplete(); return }
        if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) { mCallback.onComplete(); return }
        if (!adsEnabled || !AndroidUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(idPlacement)) { mCallback.onComplete(); return }

        // If the SDK is not marked initialized yet, it is started here, and the load follows
        // either its callback or a 500 ms fallback that runs only when the callback has not come
        // first.
        if (!adsInitialized) {
            val initDone = booleanArrayOf(false)
            MobileAds.initialize(activity) {
                initDone[0] = true
                adsInitialized = true
                ConsentManager.onSdkInitialized(activity)
                loadInterstitial(mCallback, timeout)
            }
            mainHandler.postDelayed({ if (!initDone[0]) {
                adsInitialized = true
                ConsentManager.onSdkInitialized(activity)
                loadInterstitial(mCallback, timeout)
            } }, 500L)
            return
        }

        loadInterstitial(mCallback, timeout)
    }

    /**
     * Walks the view tree depth first, so every descendant loses focusability as well.
     */
    private fun disableFocusRecursive(view: android.view.View?) {
        if (view == null) return
        view.isFocusable = false
        view.isFocusableInTouchMode = false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                disableFocusRecursive(view.getChildAt(i))
            }
        }
    }

    /**
     * Destroys all banner views and resets their flags, so a following showInto or
     * loadInlineBanner builds a fresh banner.
     */
    fun destroyBanners() {
        try {
            stickyBanner?.destroy(); stickyBanner = null
            bannerPending?.destroy(); bannerPending = null

            bannerSecondary?.destroy(); bannerSecondary = null

            stickyBannerLoading = false; stickyBannerReady = false

            inlineBanner?.destroy(); inlineBanner = null
            inlineBannerLoading = false; inlineBannerReady = false
        } catch (_: Exception) { }
    }

    /**
     * Shows the preloaded interstitial when there is one, otherwise loads a new one from
     * idPlacement and shows it on arrival. mCallback completes after the ad closes, when loading
     * or showing fails, or when the optional 20-second timeout abandons the load.
     */
    fun loadInterstitial(mCallback: AdCallback, timeout: Boolean) {
        val preloaded = interstitialAdPreloaded
        if (preloaded != null) {
            // The slot is cleared before the refill because loadPreloadedInterstitial returns
            // early while it still holds an ad.
            interstitialAdPreloaded = null
            loadPreloadedInterstitial()
            showInterstitial(preloaded, mCallback)
            return
        }

        interstitialLoaderMain?.setAdLoadListener(null)
        interstitialLoaderMain = null
        interstitialLoading = false

        val loader = InterstitialAdLoader(activity)
        loader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(interstitial: InterstitialAd) {
                // This removes every pending callback and message on mainHandler, which cancels
                // the timeout posted below along with anything else queued there.
                mainHandler.removeCallbacksAndMessages(null)
                interstitialLoading = false
                showInterstitial(interstitial, mCallback)
            }
            override fun onAdFailedToLoad(adError: AdRequestError) {
                mainHandler.removeCallbacksAndMessages(null)
                interstitialLoading = false
                interstitialLoaderMain?.setAdLoadListener(null)
                interstitialLoaderMain = null
                mCallback.onComplete()
            }
        })
        interstitialLoaderMain = loader

        val cfg = Factory.buildAdRequestConfiguration(idPlacement, activity)
        interstitialLoaderMain?.loadAd(cfg)

        if (timeout) {
            // After 20 seconds without a result the loader's listener is removed, so a late ad is
            // not shown, and the caller continues.
            mainHandler.postDelayed({
                if (!interstitialLoading) {
                    interstitialLoading = true
                    interstitialLoaderMain?.setAdLoadListener(null)
                    interstitialLoaderMain = null
                    mCallback.onComplete()
                }
            }, 20_000L)
        }
    }

    /**
     * Attaches the show listener and displays the ad. pendingShowCallback runs when the ad
     * appears, and mCallback runs when the ad is dismissed, fails to show, or show throws.
     */
    private fun showInterstitial(interstitial: InterstitialAd, mCallback: AdCallback) {
        try {
            interstitial.setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdImpression(impressionData: ImpressionData) { }
                override fun onAdShown() {
                    pendingShowCallback?.onComplete()
                    pendingShowCallback = null
                }
                override fun onAdDismissed() {
                    interstitial.setAdEventListener(null)
                    mCallback.onComplete()
                }
                override fun onAdFailedToShow(adError: AdError) {
                    interstitial.setAdEventListener(null)
                    mCallback.onComplete()
                }
                override fun onAdClicked() { }
            })
            interstitial.show(activity)
        } catch (ex: Exception) {
            ex.printStackTrace()
            mCallback.onComplete()
        }
    }
}
