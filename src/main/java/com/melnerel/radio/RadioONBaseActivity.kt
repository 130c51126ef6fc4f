package com.melnerel.radio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.melnerel.radio.baselibs.activity.BaseActivity
import com.melnerel.radio.baselibs.ads.BaseAd2
import com.melnerel.radio.baselibs.ads.AdManager
import com.melnerel.radio.baselibs.callback.AdCallback
import com.melnerel.radio.baselibs.callback.DataCallback
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.reactive.RxDisposableManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.AndroidUtils2
import com.melnerel.radio.baselibs.utils.ExternalLinks
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.streampkg.service.RadioONAudioService
import com.melnerel.radio.theme.ThemeBackgrounds
import com.melnerel.radio.ui.dialog.AdRewardDialogCompose
import com.melnerel.radio.ui.dialog.DisableAdsChoiceDialog
import com.melnerel.radio.ui.dialog.StoragePermissionDialog
import com.melnerel.radio.ui.main.compose.tabs.FavoritesTabViewModel
import com.melnerel.radio.utils.AnalyticsTracker

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver

import java.io.File
import java.util.ArrayList
import java.util.function.Predicate

/**
 * Subclasses supply the binding type T and implement createBinding and onThemeChanged; the open
 * methods here have empty or default bodies they may override.
 */
abstract class RadioONBaseActivity<T : ViewBinding> : BaseActivity(), RadioConstants {
    /**
     * Set in onCreate from the application context and released in onExitRequested;
     * updateFavoriteAsync reads it on the IO executor and skips each cache step through safe calls
     * while it is null.
     */
    var dataManager: MediaDataManager? = null
    /**
     * Non-null only between registerPlayerReceiver and onDestroy, so it guards against registering
     * twice and against unregistering a receiver that was never registered.
     */
    private var actionReceiver: ActionReceiver? = null
    /**
     * Backing flag for isAdsEnabled; initialize fills it from the dark mode preference.
     */
    private var adsEnabled = false
    /**
     * Holds the Bundle given to onCreate, set before initialize runs; it is null on a fresh start.
     */
    var savedState: Bundle? = null
    /**
     * Stays null when createCustomView supplies the layout, so subclasses that use a custom view
     * must not read it.
     */
    var binding: T? = null
    /**
     * Set by onPause so that onResume can tell a return from the background apart from the first
     * resume after creation.
     */
    private var wasPaused = false
    /**
     * True only while a permission request with code 1001 is outstanding, so that a later grant
     * can start recording.
     */
    private var pendingPermissionRequest = false
    /**
     * Called from onCreate only when createCustomView returns null, and it must then return
     * non-null, because the result is dereferenced with !! to set the content view.
     */
    abstract fun createBinding(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so setupTheme cannot rely on anything the
        // base onCreate sets up.
        setupTheme()
        super.onCreate(savedInstanceState)
        // Hardware volume keys adjust the media stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        setLocale(AppPreferences.getSelectLan(this))
        // A non-null custom view takes priority over the binding.
        val customView = createCustomView()
        if (customView != null) {
            setContentView(customView)
            binding = null
        } else {
            binding = createBinding()
            setContentView(binding!!.root)
        }
        dataManager = MediaDataManager.get2(applicationContext)
        savedState = savedInstanceState
        // Deep links are handled before initialize, and a premium link calls finish, yet the rest
        // of onCreate still runs.
        handleDeepLink(intent)
        // Any exception while obtaining the object leaves it null, which skips the call below.
        var paymentRepository: ru.rustore.sdk.pay.b? = null
        try {
            paymentRepository = ru.rustore.sdk.pay.e.e.a().a()
        } catch (ignored: Exception) {
        }
        // Only on a fresh start: a recreated activity with saved state has already passed its
        // launch intent once.
        if (paymentRepository != null && savedInstanceState == null) {
            try {
                paymentRepository.a(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initialize()
        applyRtlLayout()
    }

    override fun onDestroy() {
        val receiver = actionReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
            actionReceiver = null
        }
        super.onDestroy()
    }

    /**
     * Later intents reaching a running instance get the same deep link and intent forwarding as
     * onCreate, without the saved-state check, since each new intent arrives only once.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
        var paymentRepository: ru.rustore.sdk.pay.b? = null
        try {
            paymentRepository = ru.rustore.sdk.pay.e.e.a().a()
        } catch (ignored: Exception) {
        }
        if (paymentRepository != null) {
            try {
                paymentRepository.a(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        wasPaused = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1001 is the request made before starting a recording
        if (requestCode == 1001) {
            // Recording starts only on a full grant and only when requestStoragePermissions set
            // the pending flag; any denial clears the flag and shows a toast. Other request codes,
            // such as 1002, get only the super call.
            if (AndroidUtils.allGranted(grantResults)) {
                if (pendingPermissionRequest) {
                    pendingPermissionRequest = false
                    sendAction(".action.ACTION_RECORD_START")
                }
            } else {
                showShortToastRes(R.string.record_permission_denied)
                pendingPermissionRequest = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResumed fires only on resumes that follow a pause, never on the first resume after
        // onCreate.
        if (wasPaused) {
            wasPaused = false
            onResumed()
        }
    }

    /**
     * Setting this stores the flag, swaps the window background to match it and then notifies the
     * subclass through onThemeChanged, in that order.
     */
    open var isAdsEnabled: Boolean
        get() = adsEnabled
        set(enabled) {
            adsEnabled = enabled
            applyThemeFor(enabled)
            onThemeChanged(enabled)
        }

    fun applyThemeFor(enabled: Boolean) {
        val bg = ThemeBackgrounds.createBackgroundDrawable(this, enabled)
        ThemeBackgrounds.applyWindowBackground(window, bg)
    }

    /**
     * Reads the dark mode preference directly, because onCreate calls this before initialize has
     * set adsEnabled.
     */
    open fun setupTheme() {
        setTransparentStatusBar(true)
        applyThemeFor(AppPreferences.isDarkMode(this))
    }

    /**
     * On Tiramisu or later, as AndroidUtils2 reports, the media audio permission set is checked,
     * otherwise the storage set; every permission in the set must be granted.
     */
    fun hasStoragePermissions(): Boolean {
        return AndroidUtils.hasAllPermissions(
            this,
            if (AndroidUtils2.isTiramisuOrLater()) RadioConstants.VALUES.getMediaAudioPermissions() else RadioConstants.VALUES.getStoragePermissions()
        )
    }

    abstract fun onThemeChanged(enabled: Boolean)

    /**
     * Returning non-null here makes onCreate use this view and skip createBinding entirely.
     */
    open fun createCustomView(): View? {
        return null
    }

    /**
     * The flag assignment re-applies the background and calls onThemeChanged. Ads then load now if
     * the network is up and again each time the connection returns, while a lost connection calls
     * onAdsDisabled.
     */
    open fun initialize() {
        loadAd()
        setLightStatusBar(false)
        val enabled = AppPreferences.isDarkMode(this)
        this.isAdsEnabled = enabled
        if (AndroidUtils.isNetworkAvailable(this)) {
            loadAds()
        }
        registerConnectivityReceiver(object : BaseActivity.ConnectivityListener() {
            override fun onConnectivityChanged(isConnected: Boolean) {
                if (isConnected) {
                    loadAds()
                } else {
                    onAdsDisabled()
                }
            }
        })
    }

    open fun onAdsDisabled() {
    }

    /**
     * An AdManager loads asynchronously and calls onLoadAds from its done callback; any other
     * BaseAd2, or none at all, reaches onLoadAds right away.
     */
    open fun loadAds() {
        val adManager: BaseAd2? = getAdManager()
        if (adManager is AdManager) {
            adManager.initializeAds(object : AdCallback {
                override fun onDone() {
                    onLoadAds()
                }
            })
        } else {
            onLoadAds()
        }
    }

    open fun onResumed() {
    }

    /**
     * The banner area is rebuilt before preloading, and preloading is skipped when there is no ad
     * manager.
     */
    open fun onLoadAds() {
        updateAdBanner()
        val adManager: BaseAd2? = getAdManager()
        if (adManager != null) {
            adManager.preload()
        }
    }

    open fun onCoverArtUpdated(imgUrl: String?) {
    }

    open fun onActionReceived(action: String, value: Long) {
    }

    open fun onFavoriteChanged(streamId: Long, favorite: Boolean) {
    }

    /**
     * Premium users get the bottom container hidden. Otherwise a RelativeLayout container is
     * emptied, shown through showAdContainerIfNonNull and hidden again in landscape, so
     * non-premium users see the banner only in portrait.
     */
    fun updateAdBanner() {
        if (SubscriptionManager.isPremium(this)) {
            val container: View? = getBottomContainer()
            container?.visibility = View.GONE
        } else {
            try {
                val bottom: View? = getBottomContainer()
                if (bottom is RelativeLayout) {
                    bottom.removeAllViews()
                }
            } catch (ignore: Exception) {
            }
            showAdContainerIfNonNull(getBottomContainer(), true)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val container: View? = getBottomContainer()
                container?.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing for an empty message. Otherwise the share template is formatted with the app
     * name as its first argument and a store listing link built from packageName as its second,
     * and the result is appended to the message after a newline.
     */
    fun shareText(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            val template: String? = getString(R.string.share_stream_to_friends)
            val appName: String? = getString(R.string.app_name)
            val link: String = String.format(
                "https://play.google.com/store/apps/details?id=%1\$s",
                packageName
            )
            val shareFile: String? = java.lang.String.format(template, appName, link)
            ExternalLinks.showMessage(this, msg + "\n" + shareFile)
        }
    }

    /**
     * Plain paths are shared only if they name an existing regular file, converted through
     * FileProvider with the authority packageName plus ".provider"; content URIs pass through
     * unchanged. A missing file sends nothing, and any exception is only printed.
     */
    fun shareFile(path: String) {
        try {
            var uri: Uri? = null
            if (!path.startsWith("content://")) {
                val file = File(path)
                if (file.exists() && file.isFile) {
                    uri = FileProvider.getUriForFile(this, packageName + ".provider", file)
                }
            } else {
                uri = Uri.parse(path)
            }
            if (uri != null) {
                val intent: Intent = Intent(Intent.ACTION_SEND)
                intent.setType("*/*")
                // The read grant lets the receiving app open the URI without a storage permission
                // of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(intent, getString(R.string.share_with)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareRadio(radioModel: PlayableModel) {
        val path: String? = radioModel.path
        // Episodes and models without a path share their text instead; a null share string becomes
        // empty, which shareText then ignores.
        if (TextUtils.isEmpty(path) || radioModel.isEpisode || path == null) {
            val shareStr: String = radioModel.getShareStr() ?: ""
            shareText(shareStr)
            return
        }
        shareFile(path)
    }

    /**
     * Reads the ad unit ids from resources and, as a side effect, initializes analytics with the
     * application and key before building the manager. The app open id goes into sourceTag and the
     * rewarded id into stateTag.
     */
    override fun createAdManager(): BaseAd2? {
        val interId: String = getString(R.string.yandex_interstitial_id_1)
        val bannerId: String = getString(R.string.yandex_banner_id_1)
        val rewardId: String = getString(R.string.yandex_rewarded_id_1)
        val mainAppKey: String = getString(R.string.appmetrica_key_1)
        MediaDataManager.get2(this).initAnalytics(application, mainAppKey)
        val adManager = AdManager(
            this,
            interId,
            bannerId,
            null
        )
        val adUnitId: String = getString(R.string.yandex_app_open_id_1)
        adManager.sourceTag = adUnitId
        adManager.stateTag = rewardId
        return adManager
    }

    fun showInterstitialOrRun(current: Int, interval: Long, callback: AdCallback?) {
        // Devices reporting the leanback feature never get ads here: the callback runs at once,
        // and with a null callback nothing happens.
        val isOffline: Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        if (isOffline) {
            if (callback != null) {
                callback.onDone()
                return
            }
        } else if (getAdManager() != null && interval > 0 && current == 0) {
            val adManager: BaseAd2? = getAdManager()
            if (adManager != null) {
                adManager.setLoadListener(callback)
                return
            }
        } else if (callback != null) {
            callback.onDone()
        }
    }

    fun onAdsNoop() {
    }

    fun showRewardedOrRun(current: Int, interval: Long, callback: AdCallback?) {
        val isOffline: Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        if (isOffline) {
            if (callback != null) {
                callback.onDone()
                return
            }
        } else if (getAdManager() != null && interval > 0 && current % interval == 0L) {
            val adManager: BaseAd2? = getAdManager()
            if (adManager != null) {
                adManager.setDismissListener(callback)
                return
            }
        } else if (callback != null) {
            callback.onDone()
        }
    }

    /**
     * Decides whether the disable-ads choice dialog interrupts an action. Every path runs a
     * non-null callback except the one that schedules the dialog.
     */
    fun checkRewardThenRun(callback: AdCallback?) {
        val isOffline: Boolean = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        if (isOffline) {
            if (callback != null) {
                callback.onDone()
                return
            }
        } else {
            // The preference is stored as a string that defaults to "true", so rewarded prompts
            // stay on unless explicitly set to false.
            val showRewardedAds: Boolean = java.lang.Boolean.parseBoolean(
                AppPreferences.readPreference(
                    this,
                    "yandex_rewarded_enabled",
                    "true"
                )
            )
            val isActive: Boolean = SubscriptionManager.isPremium(this)
            // Premium or disabled rewarded ads reset the dont-show-again choice, so the user is
            // asked again once neither holds.
            if (isActive || !showRewardedAds) {
                AppPreferences.setDontShowAgain(this, 0)
            }
            if (AppPreferences.getDontShowAgain(this) > 0) {
                if (callback != null) {
                    callback.onDone()
                    return
                }
            } else {
                if (isActive) {
                    if (callback != null) {
                        callback.onDone()
                    }
                    return
                }
                if (!showRewardedAds) {
                    if (callback != null) {
                        callback.onDone()
                    }
                    return
                }
                // The timestamp is written by promptRatingIfDue when the dialog is shown; 0 means
                // it was never shown, which skips the daily check.
                val lastTime: Long = AppPreferences.getDialogRemoveAds1(this)
                val currentTime: Long = System.currentTimeMillis()
                // at most once a day
                if (lastTime > 0.toLong() && currentTime - lastTime < 86400000L) {
                    if (callback != null) {
                        callback.onDone()
                    }
                    return
                }
                // The counter cycles from 1 to 5. A stored 4 becomes 5 and schedules the dialog
                // without running the callback, while a stored 5 becomes 6, wraps to 1 and runs
                // it, so the dialog comes every fifth call that passes the checks above.
                var currentCount: Int = AppPreferences.getLaunchCount(this)
                var newCount: Int = currentCount + 1
                if (newCount > 5) {
                    newCount = 1
                }
                AppPreferences.setLaunchCount(this, newCount)
                currentCount = newCount
                if (currentCount == 5) {
                    scheduleRatingDialog()
                    return
                }
                if (callback != null) {
                    callback.onDone()
                }
            }
        }
    }

    fun scheduleRatingDialog() {
        val activity: RadioONBaseActivity<T> = this
        // Queues on the UI thread through the decor view; scheduleRatingPrompt then adds its own
        // delay.
        activity.window.decorView.post(Runnable { scheduleRatingPrompt(activity) })
    }

    private fun showDisableAdsChoiceDialogInCompose() {
        val isDark: Boolean = AppPreferences.isDarkMode(this)
        // showFavorites is false only for the main activity with favorites hidden. Watching an ad
        // dismisses this dialog and opens the reward dialog, and the last action stores 1, which
        // makes checkRewardThenRun skip the dialog until premium or disabled rewarded ads reset
        // it.
        val showFavorites: Boolean =
            !(this is RadioONMainActivity && this.isFavoritesHidden())
        setComposeContent { onDismiss ->
            DisableAdsChoiceDialog(
                isDark,
                showFavorites,
                onDismiss,
                {
                    onDismiss.invoke()
                    this@RadioONBaseActivity.showAdRewardDialogInCompose()
                },
                { this@RadioONBaseActivity.openPremium() },
                { AppPreferences.setDontShowAgain(this@RadioONBaseActivity, 1) }
            )
        }
    }

    private fun showAdRewardDialogInCompose() {
        val isDark: Boolean = AppPreferences.isDarkMode(this)
        setComposeContent { onDismiss ->
            AdRewardDialogCompose(
                isDark,
                onDismiss,
                { this@RadioONBaseActivity.openPremium() }
            )
        }
    }

    /**
     * Both choices close the dialog and save the dont-ask-again flag; only the confirm path
     * requests permissions, with code 1002, which onRequestPermissionsResult here does not act on.
     */
    fun showPermissionDownloadDialog() {
        val isDark: Boolean = AppPreferences.isDarkMode(this)
        setComposeContent { onDismiss ->
            StoragePermissionDialog(
                isDark,
                { dontAskAgain ->
                    onDismiss.invoke()
                    AppPreferences.setDontAskAgainDownload(this@RadioONBaseActivity, dontAskAgain)
                    requestStoragePermissions(1002)
                },
                { dontAskAgain ->
                    onDismiss.invoke()
                    AppPreferences.setDontAskAgainDownload(this@RadioONBaseActivity, dontAskAgain)
                }
            )
        }
    }

    fun requestStoragePermissions(requestCode: Int) {
        val perms: Array<String> =
            if (AndroidUtils2.isTiramisuOrLater()) RadioConstants.VALUES.getMediaAudioPermissions() else RadioConstants.VALUES.getStoragePermissions()
        // When every permission is already held, nothing is requested and the pending flag keeps
        // its value; otherwise the flag is set only for code 1001.
        if (!AndroidUtils.hasAllPermissions(this, perms)) {
            pendingPermissionRequest = requestCode == 1001
            ActivityCompat.requestPermissions(this, perms, requestCode)
        }
    }

    /**
     * The optional class travels as a Serializable extra under "clazz", and this activity finishes
     * so that back does not return to it.
     */
    open fun startSignIn(clazz: Class<*>?) {
        val intent: Intent = Intent(this, RadioONSignInActivity::class.java)
        if (clazz != null) {
            intent.putExtra("clazz", clazz)
        }
        startActivity(intent)
        finish()
    }

    fun openPremium() {
        // Playback is stopped first when the music manager has a playlist; RadioONABCXYZActivity
        // then replaces this screen.
        if (MusicManager.instance.hasPlaylist()) {
            sendAction(".action.ACTION_STOP")
        }
        startActivity(Intent(this, RadioONABCXYZActivity::class.java))
        finish()
    }

    fun handleDeepLink(intent: Intent?) {
        if (intent == null) {
            return
        }
        val data: String? = intent.dataString
        if (data == null || !data.startsWith("radioon://")) {
            return
        }
        val path: String? = data.substring("radioon://".length)
        // substring never returns null, so the !! cannot throw here.
        if (path!!.startsWith("station/")) {
            val stationId: String? = path.substring("station/".length)
            routeStation(stationId)
        } else if (path.startsWith("genre/")) {
            val genreId: String? = path.substring("genre/".length)
            routeGenre(genreId)
        } else if ("premium" == path) {
            openPremium()
        } else if ("settings" == path) {
            routeSettings()
        }
    }

    private fun routeStation(stationId: String?) {
        try {
            // These links act only on RadioONMainActivity; on any other subclass, or when the
            // target method throws, they are silently dropped.
            if (this is RadioONMainActivity) {
                (this as RadioONMainActivity).openStation(stationId)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun routeGenre(genreId: String?) {
        try {
            if (this is RadioONMainActivity) {
                (this as RadioONMainActivity).openGenre(genreId)
            }
        } catch (ignore: Exception) {
        }
    }

    private fun routeSettings() {
        try {
            if (this is RadioONMainActivity) {
                (this as RadioONMainActivity).openSettings()
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Returns early while a receiver is registered. The receiver is not exported, so broadcasts
     * from other apps do not reach it.
     */
    fun registerPlayerReceiver() {
        if (actionReceiver != null) {
            return
        }
        actionReceiver = ActionReceiver()
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction(packageName + ".action.ACTION_BROADCAST_PLAYER")
        // From UpsideDownCake on, the platform call with an explicit export flag is used directly;
        // older versions go through ContextCompat with the same flag.
        if (AndroidUtils2.isUpsideDownCakeOrLater()) {
            registerReceiver(
                actionReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(
                this,
                actionReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action: String? = intent.action
                // The action must exactly match the registered player broadcast. A KEY_ACTION that
                // contains the cover art action, ignoring case, sends the String extra "value" to
                // onCoverArtUpdated; any other sends the Long extra "value", -1 when absent, with
                // the whole KEY_ACTION to onActionReceived. Exceptions from the hooks are printed.
                if (!TextUtils.isEmpty(action) && action == packageName + ".action.ACTION_BROADCAST_PLAYER") {
                    val value: String? = intent.getStringExtra("KEY_ACTION")
                    if (!TextUtils.isEmpty(value)) {
                        if (value!!.contains(
                                ".action.ACTION_UPDATE_COVER_ART",
                                true
                            )
                        ) {
                            onCoverArtUpdated(intent.getStringExtra("value"))
                            return
                        }
                        val rawValue: Long = intent.getLongExtra("value", -1)
                        onActionReceived(value, rawValue)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onExitRequested() {
        super.onExitRequested()
        if (dataManager != null) {
            dataManager!!.release()
        }
    }

    /**
     * Passes no success callback, so results reach mCallback only when their status is OK.
     */
    fun <A> fetchWithCallback(
        mObservable: Observable<ResultModel<A>>,
        mCallback: DataCallback<A>
    ) {
        fetchWithCallbacks(mObservable, null, mCallback)
    }

    /**
     * When rxDisposer is null this returns before showing anything. Otherwise the loading dialog
     * is shown and each result goes through handleResult; an error logs a server_error event,
     * shows a toast and dismisses the dialog, without calling either callback.
     */
    fun <A> fetchWithCallbacks(
        mObservable: Observable<ResultModel<A>>,
        onSuccess: AdCallback?,
        callback: DataCallback<A>?
    ) {
        val disposer: RxDisposableManager = rxDisposer ?: return
        showLoadingDialogRes(R.string.communication_running)
        disposer.subscribeWithSchedulers(
            mObservable,
            object : DisposableObserver<ResultModel<A>>() {
                override fun onNext(mResultObject: ResultModel<A>) {
                    handleResult(mResultObject, onSuccess, callback)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    AnalyticsTracker.trackEvent("server_error")
                    showShortToastRes(R.string.communication_error)
                    dismissProgressDialog()
                }
            }
        )
    }

    /**
     * Unlike fetchWithCallbacks, every result reaches the callback whatever its status, so the
     * callback must check it; errors show a toast, dismiss the dialog and run failureCallback.
     */
    fun <A> fetchWithFailure(
        mObservable: Observable<ResultModel<A>>,
        callback: DataCallback<A>?,
        failureCallback: AdCallback?
    ) {
        val disposer: RxDisposableManager = rxDisposer ?: return
        showLoadingDialogRes(R.string.communication_running)
        disposer.subscribeWithSchedulers(
            mObservable,
            object : DisposableObserver<ResultModel<A>>() {
                override fun onNext(mResultObject: ResultModel<A>) {
                    dismissProgressDialog()
                    if (callback != null) {
                        callback.onResult(mResultObject)
                    }
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    showShortToastRes(R.string.communication_error)
                    dismissProgressDialog()
                    if (failureCallback != null) {
                        failureCallback.onDone()
                    }
                }
            }
        )
    }

    /**
     * Shows and dismisses no loading dialog, so callers that show one dismiss it in their own
     * callbacks, as onFavoriteToggled does.
     */
    fun <A> executeWithCallbacks(
        mObservable: Observable<ResultModel<A>>, callback: DataCallback<A>?,
        failureCallback: AdCallback?
    ) {
        val disposer: RxDisposableManager = rxDisposer ?: return
        disposer.subscribeWithSchedulers(
            mObservable,
            ResultObserver<A>(callback, this, failureCallback)
        )
    }

    /**
     * A null model only shows a toast. An OK result runs onSuccess when it is given and then skips
     * callback, so the two are alternatives; a failed status only gets its toast, since
     * finishOnError is false.
     */
    fun <A> handleResult(
        model: ResultModel<A>?,
        onSuccess: AdCallback?,
        callback: DataCallback<A>?
    ) {
        try {
            dismissProgressDialog()
            if (model == null) {
                showShortToastRes(R.string.communication_error)
                return
            }
            if (model.isResultOk) {
                if (onSuccess != null) {
                    onSuccess.onDone()
                    return
                }
                if (callback != null) {
                    callback.onResult(model)
                }
            } else {
                handleErrorStatus(model, false, null)
            }
        } catch (mE: Exception) {
            mE.printStackTrace()
        }
    }

    /**
     * Maps the status to a toast: 407 session expired, 409 another device, 209 user not found,
     * anything else a data error. Only finishOnError plus 407 or 409 clears user data and runs
     * adCallback; for example 409 with true shows the toast, clears and calls back, while 209 only
     * shows the toast.
     */
    fun handleErrorStatus(model: ResultModel<*>?, finishOnError: Boolean, adCallback: AdCallback?) {
        if (model == null) {
            return
        }
        try {
            var s: Int
            val status: Int = model.status
            var clearAndRedirect: Boolean = false
            if (status == 407) {
                s = R.string.session_expired
                clearAndRedirect = true
            } else if (status == 409) {
                s = R.string.another_device_warning
                clearAndRedirect = true
            } else if (status == 209) {
                s = R.string.unable_to_find_user
                clearAndRedirect = false
            } else {
                s = R.string.data_error
                clearAndRedirect = false
            }
            showShortToastRes(s)
            if (finishOnError && clearAndRedirect) {
                AppPreferences.clearUserData(this)
                if (adCallback != null) {
                    adCallback.onDone()
                }
            }
        } catch (mE: Exception) {
            mE.printStackTrace()
        }
    }

    /**
     * Returns true only for 407 and 409, after clearing user data, showing a toast and starting
     * sign-in, which finishes this activity; any other status returns false without a toast.
     */
    fun handleStatusError(model: ResultModel<*>?): Boolean {
        if (model == null) {
            return false
        }
        try {
            val status: Int = model.status
            if (status == 407 || status == 409) {
                val s: Int = if (status == 407) R.string.session_expired else R.string.another_device_warning
                AppPreferences.clearUserData(this)
                showShortToastRes(s)
                startSignIn(null)
                return true
            }
        } catch (mE: Exception) {
            mE.printStackTrace()
        }
        return false
    }

    /**
     * Shows the removed toast unless the result was a session error, whether or not the server
     * reported success.
     */
    private fun <A> handleUploadCheck(model: ResultModel<A>) {
        if (!handleStatusError(model)) {
            showShortToastRes(R.string.removed_from_favorites)
        }
    }

    private inner class ResultObserver<A> constructor(
        private val callback: DataCallback<A>?, private val activity: RadioONBaseActivity<*>,
        private val failureCallback: AdCallback?
    ) : DisposableObserver<ResultModel<A>>() {
        override fun onNext(mResultObject: ResultModel<A>) {
            if (callback != null) {
                callback.onResult(mResultObject)
            }
        }

        override fun onComplete() {
        }

        /**
         * Only shows a toast and runs failureCallback; no loading dialog is dismissed on this
         * path.
         */
        override fun onError(mE: Throwable) {
            activity.showShortToastRes(R.string.communication_error)
            if (failureCallback != null) {
                failureCallback.onDone()
            }
        }
    }

    fun sendAction(action: String) {
        sendActionWithValue(action, 0)
    }

    /**
     * The action is a suffix such as ".action.ACTION_STOP" that gets packageName prepended; a
     * value of 0 is not attached, so the service cannot tell 0 apart from no value. Exceptions
     * from startService are printed and dropped.
     */
    fun sendActionWithValue(action: String, value: Int) {
        try {
            val intent: Intent = Intent(this, RadioONAudioService::class.java)
            intent.action = packageName + action
            if (value != 0) {
                intent.putExtra("value", value)
            }
            startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the native ad rows in place; a null list is ignored and any exception is printed.
     */
    fun removeAdsItems(radioModels: ArrayList<PlayableModel>?) {
        if (radioModels != null) {
            try {
                radioModels.removeIf(object : Predicate<PlayableModel> {
                    override fun test(radioModel: PlayableModel): Boolean {
                        return radioModel.nativeAd != null
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onFavoriteToggled(radioModel: PlayableModel, quickAction: Int, isFavorite: Boolean) {
        if (isFavorite) {
            AnalyticsTracker.trackEventWithValue(
                "content_added_to_favorites",
                radioModel.name ?: ""
            )
        } else {
            AnalyticsTracker.trackEventWithValue(
                "content_removed_from_favorites",
                radioModel.name ?: ""
            )
        }
        val isLoggedIn: Boolean = AppPreferences.isLoggedIn(this)
        // Server sync applies only to non-episode items while the user is logged in.
        val isRemoteFav: Boolean = !radioModel.isEpisode && isLoggedIn
        // This path has no loading dialog and no failure callback, so a failed server call leaves
        // the item removed only locally; handleUploadCheck supplies the toast.
        if (quickAction == 5 && !isFavorite && radioModel.isUploaded && isRemoteFav) {
            // remove locally first, then tell the server
            updateFavoriteAsync(radioModel, false, false)
            if (this is RadioONMainActivity) {
                getMainViewModel().refreshFavorites()
            }
            executeWithCallbacks<AbstractModel>(
                RetroRadioNetUtils.updateRadioFav(this, radioModel.id, 0),
                object : DataCallback<AbstractModel> {
                    override fun onResult(result: ResultModel<AbstractModel>) {
                        handleUploadCheck(result)
                    }
                },
                null
            )
            return
        } else if (isRemoteFav && AndroidUtils.isNetworkAvailable(this)) {
            val upload: Observable<ResultModel<AbstractModel>> =
                RetroRadioNetUtils.updateRadioFav(
                    this,
                    radioModel.id,
                    if (isFavorite) 1 else 0
                )
            showLoadingDialog()
            executeWithCallbacks<AbstractModel>(
                upload,
                object : DataCallback<AbstractModel> {
                    override fun onResult(result: ResultModel<AbstractModel>) {
                        handleUploadResult(radioModel, isFavorite, result)
                    }
                },
                object : AdCallback {
                    override fun onDone() {
                        handleUploadFailure(radioModel, isFavorite)
                    }
                })
        } else {
            // Offline, logged out or episode: a local-only update with no toast.
            updateFavoriteAsync(radioModel, isFavorite, false)
            if (this is RadioONMainActivity) {
                getMainViewModel().refreshFavorites()
            }
        }
    }

    /**
     * isUploaded follows the server's OK flag even on a session error, but the local store is then
     * left unchanged because sign-in takes over; otherwise the local update shows a toast only
     * when the server accepted the change.
     */
    private fun handleUploadResult(
        radioModel: PlayableModel,
        isFavorite: Boolean,
        result: ResultModel<AbstractModel>
    ) {
        dismissProgressDialog()
        radioModel.isUploaded = result.isResultOk
        if (handleStatusError(result)) {
            return
        }
        updateFavoriteAsync(radioModel, isFavorite, result.isResultOk)
        if (this is RadioONMainActivity) {
            getMainViewModel().refreshFavorites()
        }
    }

    /**
     * A network failure still applies the change locally, marked as not uploaded, with no toast.
     */
    private fun handleUploadFailure(radioModel: PlayableModel, isFavorite: Boolean) {
        dismissProgressDialog()
        radioModel.isUploaded = false
        updateFavoriteAsync(radioModel, isFavorite, false)
        if (this is RadioONMainActivity) {
            getMainViewModel().refreshFavorites()
        }
    }

    /**
     * Runs on the IO executor, so onFavoriteChanged is called off the main thread and overrides
     * must post their UI work; only the toast is moved to the UI thread.
     */
    fun updateFavoriteAsync(
        radioModel: PlayableModel,
        isFavorite: Boolean,
        showToast: Boolean
    ) {
        val self: RadioONBaseActivity<T> = this
        ExecutorManager.getInstance().getIoExecutor().execute(Runnable {
            if (!isFavorite) {
                // Removal counts when the cache has the entry, or else when id > 0 and
                // removeFavoriteById reports success; if neither holds, the flag, listener and
                // cache are left as they were.
                if ((dataManager?.hasCacheEntry(
                        5,
                        radioModel
                    ) == true) || (radioModel.id > 0 && dataManager?.removeFavoriteById(radioModel.id) == true)
                ) {
                    radioModel.isFavorite = false
                    onFavoriteChanged(radioModel.id, false)
                    dataManager?.invalidateCache(5)
                }
            } else {
                // The cache receives the object from cloneObject, marked favorite, and the passed
                // model is marked as well.
                val copyRadioModel: AbstractModel = radioModel.cloneObject()
                copyRadioModel.isFavorite = true
                dataManager?.putCacheValue(5, copyRadioModel)
                radioModel.isFavorite = true
                onFavoriteChanged(radioModel.id, true)
                dataManager?.invalidateCache(5)
                // Logged-in additions of non-episodes from the main activity also queue a cloud
                // sync of the favorites tab as a separate IO task.
                if (!radioModel.isEpisode && AppPreferences.isLoggedIn(this)
                    && self is RadioONMainActivity
                ) {
                    ExecutorManager.getInstance().getIoExecutor()
                        .execute(Runnable { refreshFavoritesTab(self) })
                }
            }
            if (showToast) {
                runOnUiThread { showFavoriteToast(self, isFavorite) }
            }
        })
    }

    companion object {
        /**
         * Any exception, including the cast when self is not the main activity, is swallowed.
         */
        fun refreshFavoritesTab(self: RadioONBaseActivity<*>) {
            try {
                val viewModel: FavoritesTabViewModel =
                    ViewModelProvider(self as RadioONMainActivity)
                        .get(FavoritesTabViewModel::class.java)
                viewModel.syncCloudFavorites(self)
            } catch (ignore: Exception) {
            }
        }

        fun showFavoriteToast(self: RadioONBaseActivity<*>, isFavorite: Boolean) {
            self.showShortToastRes(if (isFavorite) R.string.added_to_favorites else R.string.removed_from_favorites)
        }

        // shows the disable-ads choice three seconds later
        fun scheduleRatingPrompt(activity: RadioONBaseActivity<*>) {
            val handler: Handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                Runnable { promptRatingIfDue(activity) },
                3000L
            )
        }

        /**
         * Runs three seconds after scheduling, so a finishing or destroyed activity is skipped.
         * The timestamp that checkRewardThenRun reads is written only after the dialog was set up
         * without throwing.
         */
        fun promptRatingIfDue(activity: RadioONBaseActivity<*>) {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            try {
                activity.showDisableAdsChoiceDialogInCompose()
                AppPreferences.setDialogRemoveAds1(activity, System.currentTimeMillis())
            } catch (ignore: Exception) {
            }
        }
    }
}
