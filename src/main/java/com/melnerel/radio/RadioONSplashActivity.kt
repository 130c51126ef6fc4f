/*
 * Runs the launch screen and moves on to the main or grant screen once four readiness flags are
 * set: ads initialized, data loaded, subscription check done, and splash started. onCreate paints
 * the window, starts the ads SDK (skipped on TV) and registers the subscription listener.
 * loadContent shows the language and terms dialogs, and their callbacks call beginSplash, which
 * fetches remote config and starts data loading. Data loading chains a theme or token request, a
 * favorites sync and playlist seeding before it sets dataReady. Every path ends in
 * checkNavigationReady, and 8 s, 5 s and 3 s handler timeouts force progress when callbacks stall.
 */
package com.melnerel.radio

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.baselibs.activity.BaseSplashActivity
import com.melnerel.radio.baselibs.ads.AdManager
import com.melnerel.radio.baselibs.music.model.BaseMusicModel
import com.melnerel.radio.baselibs.ads.BaseAd2
import com.melnerel.radio.baselibs.callback.ActionCallback
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.firebaseremote.RemoteConfig
import com.melnerel.radio.baselibs.gdpr.ConsentManager
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.LogUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.ProductCallback
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.model.ThemeModel
import com.melnerel.radio.model.UserModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.dialog.SingleChoiceListDialogCompose
import com.melnerel.radio.ui.dialog.TermOfConditionDialogCompose
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.main.compose.SplashScreenCompose
import com.yandex.mobile.ads.common.MobileAds
import io.reactivex.observers.DisposableObserver
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.rustore.sdk.pay.model.Product
import splashads.AdLifecycle

/**
 * The readiness flags below are only ever switched from false to true, so navigation depends on
 * the last one to arrive, whatever order the callbacks come in.
 */
@SuppressLint("CustomSplashScreen")
class RadioONSplashActivity : BaseSplashActivity<ViewBinding>() {

    /**
     * Main-looper handler for every timeout in this class. navigateToMain, onDestroy and the ad's
     * second callback clear all of its pending posts at once.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned by getCustomView; applyBackground does nothing while it is still null.
     */
    private var customContentView: ViewGroup? = null

    private lateinit var memberShipManager: SubscriptionManager
    private lateinit var mRemoteConfig: RemoteConfig
    /**
     * Lets the loaded and failed fetch callbacks apply remote config only once; a forced apply
     * after activation ignores it.
     */
    private var remoteConfigApplied = false
    private lateinit var mTotalMng: MediaDataManager
    private var darkTheme = false
    private var splashAdType: String? = null

    /**
     * Volatile because ads, network and subscription callbacks write these flags, while
     * checkNavigationReady reads all four together.
     */
    @Volatile private var adsReady = false
    @Volatile private var dataReady = false
    @Volatile private var sdkReady = false
    @Volatile private var splashStarted = false
    /**
     * navigationDone lets checkNavigationReady act only once. dataLoadStarted does the same for
     * startDataLoading, which beginSplash, the subscription callback, the store timeout and the
     * remote config paths can all call.
     */
    @Volatile private var navigationDone = false
    @Volatile private var dataLoadStarted = false

    private var splashVisible = true
    /**
     * These guards stop a second copy of the same dialog from being composed while the first is
     * still open.
     */
    private var languageDialogShowing = false
    private var termsDialogShowing = false
    /**
     * Read in onCreate before the terms dialog can mark the first launch complete, so it stays
     * true for the whole first session and shouldShowSplashAd keeps returning false.
     */
    private var firstRun = false

    /**
     * Set by navigateToMain; every timeout and data callback checks it, so late arrivals do
     * nothing once the screen is leaving.
     */
    @Volatile
    private var finished = false

    /**
     * Gives the base activity the same AdManager that createInterstitialManager builds from stored
     * or bundled ad unit ids.
     */
    override fun createAdController(): BaseAd2 =
        createInterstitialManager()

    /**
     * Called from the subscription result; because of the dataLoadStarted guard, it has no effect
     * if beginSplash already started loading.
     */
    private fun onFeatureChecked(activity: RadioONSplashActivity) {
        activity.startDataLoading()
    }

    // Last-resort navigation if the splash never finishes on its own
    private fun onEmergencyTimeout(activity: RadioONSplashActivity) {
        // Once the splash has started, this navigates even when some flags are still false,
        // skipping the splash ad check.
        if (!activity.finished && !activity.isFinishing && activity.splashStarted) {
            LogUtils.logError("SplashActivity", "EMERGENCY timeout (8s) \u2014 forcing navigation")
            activity.navigateToMain()
        } else if (!activity.finished && !activity.isFinishing && !activity.splashStarted) {
            // While the language or terms dialog is still open, the timer re-arms every 8000 ms
            // instead of navigating, so the user is never pulled off the dialogs.
            activity.handler.postDelayed({ onEmergencyTimeout(activity) }, 8000L)
        }
    }

    /**
     * Runs 5000 ms after beginSplash and forces sdkReady and dataReady. adsReady is not forced, so
     * ads initialization or the emergency timeout is still needed.
     */
    private fun onFallbackTimeout(activity: RadioONSplashActivity) {
        if (!activity.finished && !activity.isFinishing) {
            var changed = false
            if (!activity.sdkReady) {
                activity.sdkReady = true
                changed = true
            }
            if (!activity.dataReady) {
                activity.dataReady = true
                changed = true
            }
            // Re-checks only when a flag actually changed; otherwise navigation either already ran
            // or is still waiting on adsReady.
            if (changed) activity.checkNavigationReady()
        }
    }

    /**
     * Runs 5000 ms after the store SDK attached without answering, treating the subscription check
     * as done.
     */
    private fun onRuStoreTimeout(activity: RadioONSplashActivity) {
        if (!activity.finished && !activity.isFinishing) {
            LogUtils.logWarning("SplashActivity", "RuStore SDK timeout (5s) - forcing proceed")
            if (!activity.sdkReady) {
                activity.sdkReady = true
                activity.checkNavigationReady()
            }
            // Safe to repeat here because startDataLoading returns at once when loading has
            // already begun.
            activity.startDataLoading()
        }
    }

    /**
     * Runs from the ads SDK's initialization callback. Consent is requested and an interstitial
     * starts loading before adsReady is set, so a splash ad can already be on its way when
     * navigation is checked.
     */
    private fun onAdsInitialized(activity: RadioONSplashActivity) {
        ConsentManager.requestConsent(activity)
        // The base activity may already hold the manager from createAdController, and a second one
        // is built only when it does not.
        if (activity.adController == null) {
            activity.adController = activity.createInterstitialManager()
        }
        (activity.adController as? AdManager)?.loadInterstitialAd()
        activity.adsReady = true
        activity.checkNavigationReady()
    }

    // ═══════════════════════════════════════════════════════════════
    //  onCreate
    // ═══════════════════════════════════════════════════════════════
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar turns transparent before any colors are set, and debug logging is
        // switched off for the splash.
        super.onCreate(savedInstanceState)
        setTransparentStatusBar(true)
        LogUtils.setDebugEnabled(false)

        // Must be read before showDialogTerm can call setFirstLaunchCompleted.
        firstRun = !AppPreferences.isFirstLaunchCompleted(this)
        AdLifecycle.setFirstRun(firstRun)

        mTotalMng = MediaDataManager.get2(applicationContext)

        darkTheme = AppPreferences.isDarkMode(this)
        // Applies the status bar style and content background for the saved mode. The background
        // part is skipped if getCustomView has not yet built the container.
        onAutoStartChanged(darkTheme)

        // Per-theme instant bg
        val bgColor = if (darkTheme) 0xFF181818.toInt() else
            when (AppPreferences.getNeoThemeType(this)) {
                // Dark mode overrides any theme, and an unknown or missing theme name falls back
                // to the light color. getCustomView maps the same names to NeoThemeType, so the
                // two tables must change together.
                THEME_MAYARI -> 0xFF147AA0.toInt()
                THEME_FIRENZE -> 0xFF786954.toInt()
                THEME_SINAN -> 0xFF312465.toInt()
                THEME_SEVASTOPOL -> 0xFF708090.toInt()
                THEME_OKLAHOMA -> 0xFF177245.toInt()
                THEME_UPPSALA -> 0xFF1A1A2E.toInt()
                else -> 0xFFF2F4F8.toInt()
            }
        // Painting the decor view, status bar and navigation bar in one color avoids a mismatched
        // flash before the Compose content draws.
        window.decorView.setBackgroundColor(bgColor)
        window.statusBarColor = bgColor
        window.navigationBarColor = bgColor

        // Remote config with bundled defaults
        mRemoteConfig = RemoteConfig(this, 1800L, R.xml.remote_config_defaults)

        // Both timestamps are seeded only when still 0, so later launches keep the first recorded
        // time.
        if (AppPreferences.getDialogRemoveAds1(this) == 0L) {
            AppPreferences.setDialogRemoveAds1(this, System.currentTimeMillis())
        }

        if (AppPreferences.getPivotUpdate(this) == 0L) {
            AppPreferences.setPivotUpdate(this, System.currentTimeMillis())
        }

        // The sleep timer is reset to 0 on every launch.
        AppPreferences.setTimeSleep(this, 0)

        // Started in onCreate, before any dialog, so it covers the whole splash, including time
        // spent on the dialogs.
        handler.postDelayed({ onEmergencyTimeout(this) }, 8000L)

        // TV devices get no ads initialization, and adsReady is set immediately.
        val isTv = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        if (isTv) {
            adsReady = true
            checkNavigationReady()
        } else {
            val yandexKey = getString(R.string.yandex_api_key)
            val apiClient = MediaDataManager.get2(this@RadioONSplashActivity)
            apiClient.initAnalytics(this@RadioONSplashActivity.application, yandexKey)
            // The lambda runs when the ads SDK finishes initializing, and its handler is what sets
            // adsReady.
            MobileAds.initialize(this@RadioONSplashActivity) {
                onAdsInitialized(this@RadioONSplashActivity)
            }
        }

        // Clear stale subscription data if not logged in
        if (!AppPreferences.isLoggedIn(this) && SubscriptionManager.getInstance(this).isStoreInstalled(this)) {
            // Without a login, stored subscription state is cleared whenever the store is
            // installed, before the new manager reads it.
            SubscriptionManager(this).clearLocalStateFor(this)
        }

        memberShipManager = SubscriptionManager(this)
        // TV devices skip the RuStore subscription check
        if (isTv) {
            // On TV the subscription listener is never registered, so sdkReady is set here and the
            // remaining setup is skipped.
            sdkReady = true
            return
        }
        memberShipManager.setListener(object : ProductCallback {
            override fun onProductsLoaded(products: List<Product>) {}
            // Marks the check done whatever hasSubscription says; this call is also what kicks off
            // data loading if beginSplash has not done so.
            override fun onRequestResult(hasSubscription: Boolean, pendingRemainMillis: Int) {
                sdkReady = true
                checkNavigationReady()
                onFeatureChecked(this@RadioONSplashActivity)
            }
        })
    }

    override fun onDestroy() {
        // Pending timeouts are dropped first, so none can fire on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        memberShipManager.onDetach()
    }

    /**
     * Theme names compared against AppPreferences.getNeoThemeType, both in onCreate and in
     * getCustomView.
     */
    companion object {
        private const val THEME_MAYARI = "MAYARI"
        private const val THEME_FIRENZE = "FIRENZE"
        private const val THEME_SINAN = "SINAN"
        private const val THEME_SEVASTOPOL = "SEVASTOPOL"
        private const val THEME_OKLAHOMA = "OKLAHOMA"
        private const val THEME_UPPSALA = "UPPSALA"
    }

    // ═══════════════════════════════════════════════════════════════
    //  loadContent
    // ═══════════════════════════════════════════════════════════════
    override fun loadContent() {
        // First run: language, then terms, then the splash itself

        if (TextUtils.isEmpty(AppPreferences.getSelectLan(this))) {
            // No saved language means the language dialog comes first; its callback then opens the
            // terms dialog, which leads to beginSplash.
            showDialogChooseLan {
                 onConsentAccepted(this)
            }
        } else {
            // A returning user who has already agreed gets the callback straight away from
            // showDialogTerm, so beginSplash runs with no dialog shown.
            showDialogTerm { beginSplashFromPermission(this) }
        }
    }
    private fun beginSplashFromPermission(activity: RadioONSplashActivity) { activity.beginSplash() }

    private fun onConsentAccepted(activity: RadioONSplashActivity) {
        activity.showDialogTerm { beginSplashFromPermission(activity) }
    }

    fun beginSplash() {
        // Once this is true, the emergency timeout navigates instead of rescheduling.
        splashStarted = true

        // The config fetch and data loading run side by side. The immediate check covers the case
        // where ads, data and subscription all finished while the dialogs were open.
        loadRemoteConfig()
        startDataLoading()
        checkNavigationReady()

        // Fallback that forces sdkReady and dataReady 5000 ms after the splash begins.
        handler.postDelayed({ onFallbackTimeout(this) }, 5000L)
    }

    fun runBackgroundSync() {
        // Favorites are restored on the IO executor, then the flow hops back to the UI thread to
        // continue. The 3000 ms data timeout can also start this, so it may run more than once.
        ExecutorManager.instance.ioExecutor.execute {
            val dataManager = mTotalMng
            dataManager.restoreAndSaveFavorites(this)
            runOnUiThread { onSyncUiReady(this) }
        }
    }

    private fun onSyncUiReady(activity: RadioONSplashActivity) {
        activity.loadPlaylistIfDue()
    }

    fun loadPlaylistIfDue() {
        // When syncFavorites starts a request, its observer calls this method again later. By then
        // the sync timestamp is fresh, so the second call passes this line and continues.
        if (syncFavorites()) return

        onAutoStartChanged(darkTheme)

        // Seed the music manager with the cached playlist
        val favor = mTotalMng.getCacheList(24)
        val currentList = favor ?: emptyList()
        if (currentList.isNotEmpty()) {
            val mm = MusicManager.instance
            // A music manager that is already prepared keeps its playlist; only non-empty cached
            // lists are pushed.
            if (!mm.isPrepared) {
                mm.setPlaylist(ArrayList(currentList.filterIsInstance<BaseMusicModel>()))
            }
        }

        // Set whether or not a cached list existed, so an empty cache never blocks navigation.
        dataReady = true

        runOnUiThread { onDataReady(this) }
    }

    private fun onDataReady(activity: RadioONSplashActivity) {
        activity.checkNavigationReady()
    }

    /**
     * Also called from onCreate, so the status bar and background follow the saved dark mode from
     * the start.
     */
    override fun onAutoStartChanged(isDark: Boolean) {
        super.onAutoStartChanged(isDark)
        setLightStatusBar(isDark)
        applyBackground(isDark)
    }

    fun applyBackground(isDark: Boolean) {
        // Nothing to do before getCustomView has created the container.
        val group = customContentView ?: return
        if (isDark) {
            // Dark mode uses a fixed color resource; light mode defers to loadBackground.
            group.setBackgroundColor(ContextCompat.getColor(this, 2131099782))
            return
        }
        loadBackground(group)
    }

    // ═══════════════════════════════════════════════════════════════
    //  RemoteConfig
    // ═══════════════════════════════════════════════════════════════
    fun applyRemoteConfigLazy() = applyRemoteConfig()

    /**
     * Copies remote values into preferences and the data manager, then starts the subscription
     * check. The TV and not-attached paths set sdkReady and start data loading at once.
     */
    fun applyRemoteConfig(force: Boolean = false) {
        try {
            // Apply only once unless a fresh activation forces it
            if (!force && remoteConfigApplied) return
            remoteConfigApplied = true

            val rc = mRemoteConfig

            val nativeAds = rc.getBoolean("native_ads")
            val rewardAds = rc.getBoolean("reward_ads")
            val freqPopUpAds = rc.getLong("freq_pop_up_ads")
            val freqNativeAds = rc.getLong("freq_native_ads")
            val freqCatAds = rc.getLong("freq_cat_ads")
            val podcast = rc.getString2("podcast")
            splashAdType = rc.getString2("splash_ad_type")
            val adType = rc.getString2("ad_type")
            val nativeType = rc.getString2("native_type")
            val bannedWords = rc.getString2("banned_words")
            // Yandex Ads keys
            val splashAdShowAfter = (rc.getString2("splash_ad_show_after") ?: "1")
            val splashAdShowAfterNum = splashAdShowAfter.toLongOrNull() ?: 1L
            AppPreferences.writePreference(this, "splash_ad_show_after", splashAdShowAfterNum.toString())
            // Each ad unit id falls back to its bundled string resource when the remote key
            // returns null. createInterstitialManager later reads these keys back.
            val interIdLocal = rc.getString2("interstitial_1_ad_unit_id") ?: getString(R.string.yandex_inter_id)
            val interActionIdLocal = rc.getString2("interstitial_2_ad_unit_id") ?: getString(R.string.yandex_action_inter_id)
            val bannerIdLocal = rc.getString2("sticky_banner_ad_unit") ?: getString(R.string.yandex_banner_id)
            val mediumIdLocal = rc.getString2("medium_banner_ad_unit_id") ?: getString(R.string.yandex_medium_id)
            val rewardIdLocal = rc.getString2("rewarded_1_ad_unit_id") ?: getString(R.string.yandex_reward_stage_1_id)
            val rewardId2Local = rc.getString2("rewarded_2_ad_unit_id") ?: getString(R.string.yandex_reward_stage_2_id)
            val rewardId3Local = rc.getString2("rewarded_3_ad_unit_id") ?: getString(R.string.yandex_reward_stage_3_id)

            AppPreferences.writePreference(this, "yandex_interstitial_id", interIdLocal)
            AppPreferences.writePreference(this, "yandex_action_interstitial_id", interActionIdLocal)
            AppPreferences.writePreference(this, "yandex_banner_id_new", bannerIdLocal)
            AppPreferences.writePreference(this, "yandex_medium_id", mediumIdLocal)
            AppPreferences.writePreference(this, "yandex_reward_stage_1_id", rewardIdLocal)
            AppPreferences.writePreference(this, "yandex_reward_stage_2_id", rewardId2Local)
            AppPreferences.writePreference(this, "yandex_reward_stage_3_id", rewardId3Local)
            // Booleans and longs are stored as their string forms, for example "true" or "30".
            AppPreferences.writePreference(this, "yandex_rewarded_enabled", rc.getBoolean("yandex_rewarded_enabled").toString())
            AppPreferences.writePreference(this, "yandex_reward_stage_1_min", rc.getLong("yandex_reward_stage_1_min").toString())
            AppPreferences.writePreference(this, "yandex_reward_stage_2_min", rc.getLong("yandex_reward_stage_2_min").toString())
            AppPreferences.writePreference(this, "yandex_reward_stage_3_min", rc.getLong("yandex_reward_stage_3_min").toString())
            // Yandex API key and open id from resources
            AppPreferences.writePreference(this, "yandex_api_key", getString(R.string.yandex_api_key))
            AppPreferences.writePreference(this, "yandex_open_id", getString(R.string.yandex_open_id))

            // Instream (Video) Ads
            AppPreferences.writePreference(this, "instream_ads_enabled", rc.getBoolean("instream_ads_enabled").toString())
            val instreamId = rc.getString2("instream_ad_unit_id")
            // Written only when present, so a previously stored instream id survives an empty
            // remote value.
            if (!instreamId.isNullOrEmpty()) AppPreferences.writePreference(this, "instream_ad_unit_id", instreamId)

            // Stored even when empty. fetchThemeIfNeeded and fetchUserInfo test this key and skip
            // their network requests when it is empty.
            val urlRootApi = rc.getString2("url_root_api") ?: ""
            AppPreferences.writePreference(this, "url_root_api", urlRootApi)
            val urlCdn = rc.getString2("url_cdn") ?: ""
            AppPreferences.writePreference(this, "url_cdn", urlCdn)
            val abcXyz = rc.getString2("abc_xyz_fuck") ?: ""
            AppPreferences.writePreference(this, "abc_xyz_fuck", abcXyz)
            val rootApiKey = rc.getString2("root_api_key") ?: ""
            AppPreferences.writePreference(this, "root_api_key", rootApiKey)
            AppPreferences.setAlwaysOpenPlayer(this, rc.getBoolean("always_open_player"))

            // Splits on the pipe character, so "a|b" becomes ["a", "b"]. An empty value leaves the
            // previous categories in place.
            if (!bannedWords.isNullOrEmpty()) mTotalMng.categories = Regex("\\|").split(bannedWords).toTypedArray()

            // Remote settings are copied onto the data manager's fields under the names those
            // fields already have.
            mTotalMng.syncEnabled = nativeAds
            mTotalMng.migrated = rewardAds
            mTotalMng.lastFetchTime = freqPopUpAds
            mTotalMng.lastUpdateTime = freqNativeAds
            mTotalMng.lastSyncTime = freqCatAds
            mTotalMng.lastSearch = podcast
            mTotalMng.lastPlayedUrl = adType
            mTotalMng.sessionKey = nativeType

            // TV never attaches the store SDK, so the check is treated as done and loading starts.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                sdkReady = true
                checkNavigationReady()
                startDataLoading()
                return
            }
            // If the manager cannot attach, the app proceeds as if the check had finished rather
            // than waiting on a listener that will not answer.
            if (!memberShipManager.onAttach()) {
                sdkReady = true
                checkNavigationReady()
                startDataLoading()
                return
            }
            // After attaching, the listener normally sets sdkReady; this timeout forces it after
            // 5000 ms if no result comes.
            handler.postDelayed({ onRuStoreTimeout(this) }, 5000L)
        } catch (e: Exception) { e.printStackTrace() }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Splash Ad Logic
    // ═══════════════════════════════════════════════════════════════
    fun shouldShowSplashAd(): Boolean {
        // Each check returns false on its own, so first runs, premium users and active ad-free
        // periods never see the splash ad.
        if (firstRun) return false
        if (SubscriptionManager.isPremium(this)) return false
        // The ad-free limit is stored in epoch seconds, so the current time is divided down from
        // milliseconds before comparing.
        if (AppPreferences.getAdFreeUntilEpochSec(this) > System.currentTimeMillis() / 1000) return false
        // Only the remote flag is consulted once the config object exists, and a false value
        // disables the ad.
        if (this::mRemoteConfig.isInitialized && !mRemoteConfig.getBoolean("splash_ads")) return false
        if (!hasStoragePermissions()) return false

        val showAfterStr = AppPreferences.getPreference(this, "splash_ad_show_after") ?: "1"
        val showAfter = showAfterStr.toLongOrNull() ?: 1L
        // Only a stored count of 0 or less allows the ad; the default of 1 blocks it.
        return showAfter <= 0
    }

    /** Returns true if the first launch was completed or all required storage/audio permissions are granted. */
    private fun hasStoragePermissions(): Boolean {
        if (AppPreferences.isFirstLaunchCompleted(this)) return true
        // Android 13 and later uses the media audio permissions; older versions use the two
        // external storage permissions.
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            RadioConstants.VALUES.getMediaAudioPermissions()
        else
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        return AndroidUtils.hasAllPermissions(this, perms)
    }

    fun createInterstitialManager(): BaseAd2 {
        // Each id comes from the value that applyRemoteConfig stored. An empty or missing value
        // falls back to the bundled resource.
        val bannerId = AppPreferences.getPreference(this, "yandex_banner_id_new")?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.yandex_banner_id)
        val interId = AppPreferences.getPreference(this, "yandex_interstitial_id")?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.yandex_inter_id)
        ConsentManager.instance.setPrivacyPolicyUrl("https://radio-app.example/Privacy_Policy.html")
        val manager = AdManager(this, bannerId, interId, null)
        val mediumId = AppPreferences.getPreference(this, "yandex_medium_id")?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.yandex_medium_id)
        // The medium banner id and the first reward stage id are carried in the manager's stateTag
        // and sourceTag fields.
        manager.stateTag = mediumId
        val rewardId = AppPreferences.getPreference(this, "yandex_reward_stage_1_id")?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.yandex_reward_stage_1_id)
        manager.sourceTag = rewardId
        val actionInterId = AppPreferences.getPreference(this, "yandex_action_interstitial_id")?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.yandex_action_inter_id)
        // The action interstitial id is assigned last, after the manager has been built with the
        // banner and first interstitial ids.
        manager.interstitialAdUnitId = actionInterId
        return manager
    }

    fun showAdThenNavigate() {
        // Without an AdManager the user navigates straight away, so a missing ad never holds up
        // the splash.
        val ad = adController as? AdManager
        if (ad == null) {
            navigateToMain()
            return
        }
        // The second callback clears pending timeouts
        ad.requestInterstitialWithCallback(
            true,
            { runOnUiThread { navigateToMain() } },
            true,
            { runOnUiThread { handler.removeCallbacksAndMessages(null) } }
        )
    }

    // ═══════════════════════════════════════════════════════════════
    //  Language + Terms Dialogs (Compose)
    // ═══════════════════════════════════════════════════════════════
    fun showDialogChooseLan(callback: ActionCallback?) {
        // A second call while the dialog is open is ignored, and the callback does not run.
        if (languageDialogShowing) return
        // A language is already saved, so the callback runs at once and no dialog is composed.
        if (!TextUtils.isEmpty(AppPreferences.getSelectLan(this)) && callback != null) { callback.onAction(); return }
        languageDialogShowing = true
        val codes = resources.getStringArray(R.array.language_code_array)
        val displays = resources.getStringArray(R.array.language_array).toList()
        // A saved code that is not in the array gives -1, which becomes 0, so the first language
        // is preselected.
        val current = (codes.indexOf(AppPreferences.getSelectLan(this)).takeIf { it >= 0 } ?: 0)
            .coerceIn(0, displays.size - 1)
        val isDark = AppPreferences.isDarkMode(this)

        setComposeContent { onDismiss ->
            SingleChoiceListDialogCompose(
                isDark,
                getString(R.string.select_language),
                displays,
                current,
                {
                    // This path closes the dialog and continues the flow through the callback.
                    languageDialogShowing = false
                    onDismiss()
                    callback?.onAction()
                },
                { index ->
                    try {
                        // An index outside the code array is ignored. Otherwise the code is saved
                        // and the locale applied, and any exception is only printed.
                        if (index in codes.indices) {
                            val sel = codes[index]; AppPreferences.setSelectLan(this, sel); setLocale(sel)
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                    // Unlike the other path, this closes the dialog without running the callback.
                    languageDialogShowing = false; onDismiss()
                },
                getString(R.string.set)
            )
        }
    }

    fun showDialogTerm(callback: ActionCallback?) {
        if (termsDialogShowing) return
        // The dialog is skipped only when the first launch is complete and the terms were
        // accepted; either one missing shows it again.
        val agreed = AppPreferences.isFirstLaunchCompleted(this)
        val accepted = AppPreferences.isAgreeTerm(this)
        if (agreed && accepted) {
            callback?.onAction()
            return
        }
        termsDialogShowing = true
        val isDark = AppPreferences.isDarkMode(this)
        val appName = getString(R.string.app_name)

        setComposeContent { onDismiss ->
            TermOfConditionDialogCompose(
                isDark,
                appName,
                {
                    try {
                        // Marking the first launch complete here is what makes
                        // hasStoragePermissions return true and lets later launches skip this
                        // dialog. Errors are ignored so the flow still continues.
                        AppPreferences.setAgreeTerm(this, true)
                        AppPreferences.setFirstLaunchCompleted(this)
                    } catch (e: Exception) {}
                    termsDialogShowing = false
                    onDismiss()
                    callback?.onAction()
                },
                {
                    // Declining finishes the activity. Every timeout then sees isFinishing and
                    // does nothing.
                    termsDialogShowing = false
                    onDismiss()
                    finish()
                }
            )
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Data Loading
    // ═══════════════════════════════════════════════════════════════
    fun startDataLoading() {
        // Only the first call proceeds, however many paths reach this method.
        if (dataLoadStarted) return
        dataLoadStarted = true

        // Fall back to the playlist load if the requests below stall
        handler.postDelayed({ onDataLoadTimeout(this) }, 3000L)
        // Each fetch returns true when it has taken over the flow and will call loadPlaylistIfDue
        // itself. At most one of the two requests starts.
        if (fetchThemeIfNeeded()) return
        if (fetchUserInfo()) return

        // Fallback to normal playlist load
        runBackgroundSync()
    }

    /**
     * After 3000 ms, runBackgroundSync starts even if a theme or token request is still pending,
     * so the playlist can load twice.
     */
    private fun onDataLoadTimeout(activity: RadioONSplashActivity) {
        if (!activity.finished && !activity.isFinishing) {
            activity.runBackgroundSync()
        }
    }

    fun loadRemoteConfig() {
        // The three lambdas handle a successful fetch, a failed fetch and activation. The first
        // two apply the config at most once, and activation forces a fresh apply.
        mRemoteConfig.fetch(
            { onRemoteConfigLoaded(this) },
            { onRemoteConfigFailed(this) },
            { onRemoteConfigActivated(this) }
        )
    }

    private fun onRemoteConfigLoaded(activity: RadioONSplashActivity) { activity.applyRemoteConfigLazy() }

    // Store a changed API root, then re-apply the fresh config
    private fun onRemoteConfigActivated(activity: RadioONSplashActivity) {
        // An empty new root is ignored, and the stored one is rewritten only when it differs.
        val newRoot = activity.mRemoteConfig.getString2("url_root_api")
        if (!TextUtils.isEmpty(newRoot)) {
            val current = AppPreferences.getPreference(activity, "url_root_api")
            if (newRoot != current) {
                AppPreferences.writePreference(activity, "url_root_api", newRoot ?: "")
            }
        }
        // Forcing the apply bypasses remoteConfigApplied. It also posts another store timeout when
        // the SDK attaches.
        activity.applyRemoteConfig(force = true)
    }

    private fun onRemoteConfigFailed(activity: RadioONSplashActivity) { activity.applyRemoteConfigLazy() }

    /**
     * A theme is fetched only when none is stored (id 0) and the network is up. Otherwise this
     * returns false and fetchUserInfo gets its turn.
     */
    fun fetchThemeIfNeeded(): Boolean {
        if (AppPreferences.getThemesId(this) != 0) return false
        if (!AndroidUtils.isNetworkAvailable(this)) return false
        // With no API root stored, the request is skipped, but true is still returned because the
        // playlist load has already been done here.
        if (TextUtils.isEmpty(AppPreferences.getPreference(this, "url_root_api"))) {
            loadPlaylistIfDue()
            return true
        }

        // Favorites are restored on both success and error, before the observer continues the
        // flow.
        val observable = RetroRadioNetUtils.loadMainTheme(this)
            .doOnNext { mTotalMng.restoreAndSaveFavorites(this) }
            .doOnError { mTotalMng.restoreAndSaveFavorites(this) }
        // Without a disposer nothing is subscribed, and false lets startDataLoading try the next
        // step.
        val disposer = rxDisposer ?: return false
        disposer.subscribeWithSchedulers(
            observable,
            object : DisposableObserver<ResultModel<ThemeModel>>() {
                override fun onNext(result: ResultModel<ThemeModel>) {
                    val model = result.firstModel()
                    if (model != null) {
                        AppPreferences.applyTheme(this@RadioONSplashActivity, model)
                    }
                    // Whether or not a theme came back, the flow continues to the playlist load;
                    // the error path does the same.
                    loadPlaylistIfDue()
                }
                override fun onComplete() { }
                override fun onError(e: Throwable) {
                    loadPlaylistIfDue()
                }
            }
        )
        return true
    }

    fun fetchUserInfo(): Boolean {
        val isLoggedIn = AppPreferences.isLoggedIn(this)
        val shouldRenew = AppPreferences.isRenewToken2(this)

        // A token refresh runs only for a logged-in user whose renew flag is off while the network
        // is available.
        if (isLoggedIn && !shouldRenew && AndroidUtils.isNetworkAvailable(this)) {
            if (TextUtils.isEmpty(AppPreferences.getPreference(this, "url_root_api"))) {
                loadPlaylistIfDue()
                return true
            }
            val observable = RetroRadioNetUtils.renewToken(this)
                .doOnNext { mTotalMng.restoreAndSaveFavorites(this) }
                .doOnError { mTotalMng.restoreAndSaveFavorites(this) }
            val disposer = rxDisposer ?: return false
            disposer.subscribeWithSchedulers(
                observable,
                object : DisposableObserver<ResultModel<UserModel>>() {
                    override fun onNext(result: ResultModel<UserModel>) {
                        val userModel = result.firstModel()
                        if (userModel != null) {
                            AppPreferences.saveUser(this@RadioONSplashActivity, userModel)
                        }

                        // Status 407 signs the user out, but the returned user is still saved
                        // first when present.
                        if (result.status == 407) {
                            signOutAccount()
                        }

                        loadPlaylistIfDue()
                    }
                    override fun onComplete() { }
                    override fun onError(e: Throwable) {
                        loadPlaylistIfDue()
                    }
                }
            )
            return true
        }
        return false
    }

    private fun signOutAccount() {
        try {
            // Runs on an IO coroutine that is not tied to this activity, so the clearing can
            // finish after navigation.
            CoroutineScope(Dispatchers.IO).launch {
                AppPreferences.clearUserData(this@RadioONSplashActivity)
                memberShipManager.clearLocalStateFor(this@RadioONSplashActivity)
                AppPreferences.writePreference(this@RadioONSplashActivity, "last_subscription_check", "0")
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    // Refreshes favorites (plus the last played station) at most every 5 minutes
    fun syncFavorites(): Boolean {
        val lastSync = AppPreferences.getPivotUpdateFav(this)
        val elapsed = System.currentTimeMillis() - lastSync
        // The sync is due when it never ran (0) or when at least 300000 ms (five minutes) have
        // passed. For example, a sync 200000 ms ago is not due.
        val isDue = (lastSync > 0L && elapsed >= 300000L) || lastSync == 0L
        var ids = MediaDataManager.get2(this).getTrackListIdFavorite()
        val lastPlayedId = AppPreferences.getLastRadId(this)
        var isFavorite = false
        // Ids are a comma-separated list, and the id counts as a favorite only when it equals one
        // whole entry. For example, with ids "5,12" and id 12, the entry "12" matches. An
        // unmatched id is appended, giving "5,12,7".
        if (lastPlayedId > 0L) {
            val tail = ",$lastPlayedId"
            isFavorite = ids.split(",").any { it.trim() == lastPlayedId.toString() }
            if (TextUtils.isEmpty(ids) || !isFavorite) {
                ids += if (TextUtils.isEmpty(ids)) lastPlayedId.toString() else tail
            }
        }
        // Nothing is requested when the sync is not due or there are no ids, and false lets
        // loadPlaylistIfDue carry on.
        if (isDue && !TextUtils.isEmpty(ids)) {
            val observable = RetroRadioNetUtils.loadLocalFavRadios(this, ids)
                .doOnNext { result -> onFavoritesLoaded(result?.listModels, lastPlayedId, isFavorite) }
            val disposer = rxDisposer ?: return false
            disposer.subscribeWithSchedulers(
                observable,
                object : DisposableObserver<ResultModel<PlayableModel>>() {
                    override fun onNext(result: ResultModel<PlayableModel>) {
                        // The timestamp is updated on success and on error. The repeated
                        // loadPlaylistIfDue call then finds the sync not due and finishes, so the
                        // two never loop.
                        AppPreferences.setPivotUpdateFav(this@RadioONSplashActivity, System.currentTimeMillis())
                        loadPlaylistIfDue()
                    }
                    override fun onComplete() { }
                    override fun onError(e: Throwable) {
                        AppPreferences.setPivotUpdateFav(this@RadioONSplashActivity, System.currentTimeMillis())
                        loadPlaylistIfDue()
                    }
                }
            )
            return true
        }
        return false
    }

    /**
     * Pushes the server list into the data manager, then stores a copy of the last played station
     * with its favorite flag in cache slot 24.
     */
    fun onFavoritesLoaded(list: ArrayList<PlayableModel>?, lastPlayedId: Long, isFavorite: Boolean) {
        val lastPlayed = ArrayList<AbstractModel>()
        if (!list.isNullOrEmpty()) {
            MediaDataManager.get2(this).syncWithServer(list)
            if (lastPlayedId > 0L) {
                for (model in list) {
                    if (model.id == lastPlayedId) {
                        // The flag is set on a clone, so the model in the server list stays
                        // unchanged.
                        val copy = model.cloneObject()
                        copy.isFavorite = isFavorite
                        lastPlayed.add(copy)
                        break
                    }
                }
            }
        }
        // Written even when empty, which replaces whatever slot 24 held before.
        MediaDataManager.get2(this).putCacheList(24, lastPlayed)
    }

    // ═══════════════════════════════════════════════════════════════
    //  Navigation
    // ═══════════════════════════════════════════════════════════════
    fun checkNavigationReady() {
        // Returns quietly until every flag is set. After that, later calls also return because of
        // finished, isFinishing or navigationDone.
        if (!adsReady || !dataReady || !sdkReady || !splashStarted || finished || isFinishing || navigationDone) return
        // Set before the ad is requested, so another callback arriving during the ad cannot start
        // a second navigation.
        navigationDone = true
        if (shouldShowSplashAd()) { showAdThenNavigate(); return }
        navigateToMain()
    }

    fun navigateToMain() {
        // Guards against repeats from the ad callback, the timeouts and checkNavigationReady.
        if (finished) return
        finished = true
        // Clears every pending timeout so none can fire after the screen is gone.
        handler.removeCallbacksAndMessages(null)

        // Destroy interstitial manager before leaving splash.
        AdLifecycle.destroy(adController)
        // Cleared after destruction so the same manager is not used again from this activity.
        adController = null

        try {
            // Users who have not finished the grant screen go there first; everyone else goes to
            // the main screen.
            val target = if (AppPreferences.isGrantScreenDone(this)) RadioONMainActivity::class.java else RadioONGrantActivity::class.java
            val mainIntent = Intent(this, target)
            // Clearing the task removes the splash from the back stack, and disabling the
            // animation pairs with the zero transition below.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(mainIntent); overridePendingTransition(0, 0); finish()
        } catch (e: Exception) { e.printStackTrace() }
    }

    // ═══════════════════════════════════════════════════════════════
    //  Abstract Implementations
    // ═══════════════════════════════════════════════════════════════

    override fun createBinding(): ViewBinding {
        // Throws on any call; this screen's views come from getCustomView instead.
        throw UnsupportedOperationException("RadioONSplashActivity uses onCreateContent()")
    }

    /**
     * Storage root comes from the data manager, using the application context.
     */
    override fun getStorageFile(): File? {
        return mTotalMng.getStorageRoot(applicationContext)
    }

    /**
     * Wraps a ComposeView in a FrameLayout and keeps the layout in customContentView so
     * applyBackground can paint it. The composition is disposed when the view tree's lifecycle is
     * destroyed.
     */
    override fun getCustomView(): View {
        val group = FrameLayout(this)
        customContentView = group
        group.addView(ComposeView(this@RadioONSplashActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // TV always renders dark, whatever the saved mode is.
                val isDas = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || AppPreferences.isDarkMode(this@RadioONSplashActivity)
                // Uses the same name-to-theme table as the background colors in onCreate, with
                // LIGHT as the fallback.
                NeoTheme(isDas, if (isDas) NeoThemeType.DARK else when (AppPreferences.getNeoThemeType(this@RadioONSplashActivity)) {
                    THEME_MAYARI -> NeoThemeType.MAYARI
                    THEME_FIRENZE -> NeoThemeType.FIRENZE
                    THEME_SINAN -> NeoThemeType.SINAN
                    THEME_SEVASTOPOL -> NeoThemeType.SEVASTOPOL
                    THEME_OKLAHOMA -> NeoThemeType.OKLAHOMA
                    THEME_UPPSALA -> NeoThemeType.UPPSALA
                    else -> NeoThemeType.LIGHT
                }) {
                    SplashScreenCompose(isDas)
                }
            }
        })
        return group
    }

    override fun getRequiredPermissions(): Array<String> {
            // Same permission set that hasStoragePermissions checks for each Android version.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                RadioConstants.VALUES.getMediaAudioPermissions()
            } else {
                arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
}
