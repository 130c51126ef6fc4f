package com.melnerel.radio

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melnerel.radio.baselibs.ads.AdManager
import com.melnerel.radio.baselibs.callback.AdCallback
import com.melnerel.radio.baselibs.callback.DataCallback
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.baselibs.music.mediaplayer.ExoMediaPlayer
import com.melnerel.radio.baselibs.reactive.RxDisposableManager
import com.melnerel.radio.baselibs.utils.ExternalLinks
import com.melnerel.radio.dataMng.CollectionLoader
import com.melnerel.radio.dataMng.ListenTimeReporter
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.MyDownloadManager
import com.melnerel.radio.dataMng.RecordingSaver
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.equalizer.EqualizerActivity
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.dialog.SleepTimerDialogCompose
import com.melnerel.radio.ui.main.MainBinding
import com.melnerel.radio.ui.main.compose.BannerUiState
import com.melnerel.radio.utils.RadioHistory
import com.melnerel.radio.ui.main.compose.DeviceOrientation
import com.melnerel.radio.ui.main.compose.FloatingShortcut
import com.melnerel.radio.ui.main.compose.MainActivityToolbarContent
import com.melnerel.radio.ui.main.compose.MainDestination
import com.melnerel.radio.ui.main.compose.MainEvent
import com.melnerel.radio.ui.main.compose.MainViewModel
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.main.compose.PlayerUiSnapshot
import com.melnerel.radio.ui.main.compose.RadioScaffold
import com.melnerel.radio.ui.main.compose.tabs.BooksTabRoute
import com.melnerel.radio.ui.main.compose.tabs.CollectionsTabViewModel
import com.melnerel.radio.ui.main.compose.tabs.PodcastTabRoute
import com.melnerel.radio.ui.main.compose.tabs.RadioTabRoute
import com.melnerel.radio.ui.main.compose.tabs.TvTabRoute
import com.melnerel.radio.ui.main.compose.tabs.TvTabViewModel
import com.melnerel.radio.ui.player.PlayerUiState
import com.melnerel.radio.ui.tv.EpgParser
import com.melnerel.radio.ui.tv.TvPlayerScreen
import com.melnerel.radio.ui.tv.TvPlayerState
import io.reactivex.Observable
import java.net.URL

/**
 * The main screen: the toolbar in the app bar and the main scaffold (tabs, detail screens, player)
 * over the whole window. The scaffold's navigation and screen state live in [MainViewModel]; the
 * events with side effects (playback, favourites, subscriptions, downloads, sharing, reports,
 * settings) are handled here. The player state comes from the playback service's broadcasts.
 */
class RadioONMainActivity : RadioONBaseActivity<MainBinding>() {

    /**
     * The view model is scoped to this activity, so it survives a rotation. It is created on first
     * use, after the activity is attached.
     */
    private val mainModel: MainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    val downloadManager: MyDownloadManager by lazy { MyDownloadManager(this) }
    private val listenTimeReporter: ListenTimeReporter by lazy { ListenTimeReporter(this) }

    // Read by the compose content, so a theme switch redraws it.
    private val darkState = mutableStateOf(false)

    // Keys the detail screens re-read the book and podcast subscriptions on.
    private val updatesTick = mutableLongStateOf(0L)
    private val refreshKey = mutableLongStateOf(0L)

    private var downloadListChanged = false

    // The open TV channel's screen (null: none), the player of its streams, the list it was opened from, and the
    // call that removes the screen.
    private val tvState = mutableStateOf<TvPlayerState?>(null)
    /**
     * The player is built on first use. Its listener changes only an open channel's state, because
     * updateTvChannel does nothing while tvState is null.
     */
    private val tvPlayer: ExoMediaPlayer by lazy {
        ExoMediaPlayer(this).apply {
            setListener(object : ExoMediaPlayer.PlayerListener {
                override fun onReady() = updateTvChannel { it.copy(isLoading = false) }
                override fun onError() = updateTvChannel { it.copy(isLoading = false, isError = true) }
                override fun onComplete() {}
                override fun onFailure(error: Throwable) {}
                override fun onMetadata2(info: ExoMediaPlayer.NowPlayingInfo) {}
            })
        }
    }
    /**
     * These are the channels captured when the TV screen opened; next and previous go round them.
     */
    private var tvChannels: List<TvChannelModel> = emptyList()
    /**
     * This is set when the TV overlay is added. TvClose calls it once and clears it.
     */
    private var tvDismiss: (() -> Unit)? = null

    override fun createBinding(): MainBinding = MainBinding.inflate(this)

    override fun initialize() {
        super.initialize()
        // The receiver is registered before the first publishPlayer, so service broadcasts during
        // setup reach onActionReceived.
        registerPlayerReceiver()
        // The back press is routed through onMainEvent, so detail screens, search and the full
        // player close before the activity does.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onMainEvent(MainEvent.Back)
            }
        })

        // The screen always starts on the mobile tabs, with Radios selected.
        mainModel.selectDestination(MainDestination.TabsMobile, MainDestination.Radios)
        // Orientation is read once here, from the current configuration.
        mainModel.setOrientation(
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) DeviceOrientation.LANDSCAPE
            else DeviceOrientation.PORTRAIT
        )
        mainModel.setShortcuts(
            listOf(
                FloatingShortcut("search", R.drawable.ic_search, R.string.hint_search),
                FloatingShortcut("back_to_top", R.drawable.ic_arrow_upward, R.string.back_to_top)
            )
        )
        // The crown (premium offer) shows only to users without premium.
        mainModel.setRefreshing(!SubscriptionManager.isPremium(this))
        // The banner's load or failure tells the main content whether to keep room for it.
        (getAdManager() as? AdManager)?.bannerCallback = AdCallback { publishBanner() }
        // This publishes before any content is set, so an item already in MusicManager appears in
        // the mini player on the first frame.
        publishPlayer(initial = true)

        // Without a binding, nothing is composed, but the view-model state set above is kept.
        val binding = binding ?: return
        binding.appBarComposeView.setContent {
            MainTheme { Toolbar() }
        }
        binding.contentFrameLayout.visibility = View.VISIBLE
        binding.contentFrameLayout.setContent {
            MainTheme {
                // Collection runs only while the screen is at least STARTED, so a stopped screen
                // does not recompose.
                val state by mainModel.mainStateFlow.collectAsStateWithLifecycle()
                val playerState by mainModel.playerStateFlow.collectAsStateWithLifecycle()
                RadioScaffold(
                    state = state,
                    playerState = playerState,
                    onEvent = ::onMainEvent,
                    isDark = darkState.value,
                    toolbarContent = { Toolbar() },
                    content = { destination ->
                        when (destination) {
                            MainDestination.Radios -> RadioTabRoute(onAction = ::onMainEvent)
                            MainDestination.Podcasts -> PodcastTabRoute(onAction = ::onMainEvent)
                            MainDestination.Books -> BooksTabRoute(onAction = ::onMainEvent)
                            MainDestination.Tv -> TvTabRoute(onAction = ::onMainEvent)
                        }
                    }
                )
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun MainTheme(content: @androidx.compose.runtime.Composable () -> Unit) {
        val isDark = darkState.value
        // Dark mode overrides the chosen theme. An unknown or missing theme name falls back to
        // LIGHT.
        val themeType = if (isDark) NeoThemeType.DARK else when (AppPreferences.getNeoThemeType(this)) {
            "MAYARI" -> NeoThemeType.MAYARI
            "FIRENZE" -> NeoThemeType.FIRENZE
            "SINAN" -> NeoThemeType.SINAN
            "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
            "OKLAHOMA" -> NeoThemeType.OKLAHOMA
            "UPPSALA" -> NeoThemeType.UPPSALA
            else -> NeoThemeType.LIGHT
        }
        NeoTheme(isDark, themeType, content)
    }

    @androidx.compose.runtime.Composable
    private fun Toolbar() {
        // The dark-mode toggle flips the stored preference and passes the new value to
        // isAdsEnabled.
        MainActivityToolbarContent(
            viewModel = mainModel,
            onBack = { onMainEvent(MainEvent.Back) },
            onSetting = { openSettings() },
            onTele = { ExternalLinks.openUrl(this, "https://t.me/example_channel") },
            // The filter of the open list is the search overlay.
            onFilter = { mainModel.dispatch(MainEvent.OpenRadio) },
            onCrown = { openPremium() },
            onDarkMode = {
                val dark = !AppPreferences.isDarkMode(this)
                AppPreferences.setDarkMode(this, dark)
                isAdsEnabled = dark
            }
        )
    }

    /** isAdsEnabled carries the dark-mode flag; the compose content and the toolbar follow it. */
    override fun onThemeChanged(enabled: Boolean) {
        // MainTheme reads darkState, so both compose views recompose in the new theme.
        darkState.value = enabled
        mainModel.setPlayerReady(enabled)
    }

    override fun onResumed() {
        super.onResumed()
        // The flag is cleared before reloading, and both books and podcasts reload because either
        // list may have changed.
        if (downloadListChanged) {
            downloadListChanged = false
            refreshDownloadList(true)
            refreshDownloadList(false)
        }
        // This catches up with MusicManager's item and playing state after the screen comes back.
        publishPlayer()
    }

    fun getMainViewModel(): MainViewModel = mainModel

    // ---- The main screen's events ----

    fun onMainEvent(event: MainEvent) {
        when (event) {
            is MainEvent.PlayRadio -> checkRewardThenRun { playRadio(event.model, event.snapshot) }
            MainEvent.PlayerPlay ->
                // An unprepared player starts the current item; a prepared one resumes.
                sendAction(if (MusicManager.instance.isPrepared) ".action.ACTION_TOGGLE_PLAYBACK" else ".action.ACTION_PLAY")
            MainEvent.PlayerPause -> sendAction(".action.ACTION_TOGGLE_PLAYBACK")
            MainEvent.PlayerNext -> sendAction(".action.ACTION_NEXT")
            MainEvent.PlayerPrevious -> sendAction(".action.ACTION_PREVIOUS")
            // Stop and close both stop playback. The player hides at once instead of waiting for
            // the service's broadcast.
            MainEvent.PlayerStop, MainEvent.PlayerClose -> {
                sendAction(".action.ACTION_STOP")
                publishPlayer { it.copy(uiState = PlayerUiState.HIDDEN, isPlaying = false, isLoading = false) }
            }
            MainEvent.OpenPlayer, MainEvent.PlayerExpand -> publishPlayer { it.copy(uiState = PlayerUiState.FULL) }
            MainEvent.PlayerCollapse -> publishPlayer { it.copy(uiState = PlayerUiState.MINI) }
            MainEvent.PlayerSleepTimer -> showSleepTimerDialog()
            MainEvent.PlayerRecord -> toggleRecording()
            MainEvent.OpenEqualizer -> startActivity(Intent(this, EqualizerActivity::class.java))
            is MainEvent.ToggleFavorite -> onFavoriteToggled(event.model, event.tabType, event.isFavorite)
            is MainEvent.ShareModel -> shareRadio(event.model)
            is MainEvent.RadioReport -> listenTimeReporter.reportRadio(event.model.id)
            is MainEvent.TvReport -> listenTimeReporter.reportTvChannel(event.model.id)
            is MainEvent.EpisodeDownload -> downloadManager.startDownloadFile(event.model)
            // The downloaded file and its entry go; the downloads list drops the row.
            is MainEvent.EpisodeDeleteRequest -> downloadManager.resolveAndDownload(event.model) {
                // The row is removed only when the download manager calls back.
                ViewModelProvider(this)[CollectionsTabViewModel::class.java].removeItem(event.model.id, event.isBook)
            }
            // The recording's MediaStore entry goes; the recordings list drops the row.
            is MainEvent.RecordDeleteRequest -> if (CollectionLoader.queryAudioId(this, android.net.Uri.parse(event.model.path), 27) >= 0)
                // The row is removed only when the query returns an id; a negative result leaves
                // the list as it is.
                ViewModelProvider(this)[CollectionsTabViewModel::class.java].removeItemFromList(event.model.id)
            is MainEvent.BookSubscribe -> {
                toggleSubscription(event.model, 27, event.isSubscribed) { value ->
                    RetroRadioNetUtils.updateBookFav(this, event.model.id, value)
                }
                // Bumping updatesTick makes the detail screens re-read the book subscriptions.
                setLastUpdateTime(System.currentTimeMillis())
            }
            is MainEvent.PodcastSubscribe -> {
                toggleSubscription(event.model, 22, event.isSubscribed) { value ->
                    RetroRadioNetUtils.updatePodcastFav(this, event.model.id, value)
                }
                // Incrementing gives a new value every time, so the podcast screens always
                // re-read.
                refreshKey.longValue = refreshKey.longValue + 1
            }
            is MainEvent.TvToggleFavorite ->
                ViewModelProvider(this)[TvTabViewModel::class.java].toggleFavorite(event.model)
            is MainEvent.OpenTvChannel -> openTvChannel(event.model)
            // The stream is released but the overlay stays, showing the stopped state.
            MainEvent.TvStop -> stopTvChannel()
            // Playback stops first. Nulling the state empties the overlay, and the dismiss then
            // removes it. Clearing tvDismiss and tvState lets the next open add a fresh overlay.
            MainEvent.TvClose -> {
                stopTvChannel()
                tvState.value = null
                tvDismiss?.invoke()
                tvDismiss = null
            }
            MainEvent.TvNext -> stepTvChannel(1)
            MainEvent.TvPrevious -> stepTvChannel(-1)
            // Retrying the same channel keeps its guide and does not fetch it again.
            MainEvent.TvRetry -> tvState.value?.let { playTvChannel(it.channel) }
            MainEvent.TvFullscreen -> tvState.value?.let { tvState.value = it.copy(isFullscreen = !it.isFullscreen) }
            MainEvent.OpenSettings -> openSettings()
            MainEvent.Back -> onBack()
            else -> mainModel.dispatch(event)
        }
    }

    /**
     * Each back press undoes one layer: a detail screen, then search, then the full player. Only
     * when none is open does the app exit.
     */
    private fun onBack() {
        val state = mainModel.mainStateFlow.value
        when {
            state.detailScreen != null -> mainModel.dispatch(MainEvent.Back)
            state.isSearchVisible -> mainModel.dispatch(MainEvent.Dismiss)
            mainModel.playerStateFlow.value.uiState == PlayerUiState.FULL -> onMainEvent(MainEvent.PlayerCollapse)
            else -> {
                onExitRequested()
                finish()
            }
        }
    }

    /** The chosen item plays with the list it was chosen from as the playlist. */
    private fun playRadio(model: PlayableModel, snapshot: List<PlayableModel>) {
        val manager = MusicManager.instance
        // An empty snapshot plays the model alone.
        manager.setPlaylist(ArrayList(snapshot.ifEmpty { listOf(model) }))
        // If the model is not in the snapshot, the playlist shrinks to the model alone.
        if (!manager.selectTrack(model)) {
            manager.setPlaylist(arrayListOf(model))
        }
        // Episodes are never added to the radio history.
        if (!model.isEpisode) RadioHistory.saveToHistory(this, model)
        sendAction(".action.ACTION_PLAY")
        // Loading shows until the service reports play. A hidden player becomes the mini player,
        // and a full one stays full.
        publishPlayer { it.copy(isLoading = true, uiState = if (it.uiState == PlayerUiState.HIDDEN) PlayerUiState.MINI else it.uiState) }
    }

    /**
     * A TV channel opens over the main screen and plays. Next and previous go round the channels that the list it
     * was opened from handed to [TvTabViewModel.setChannels], as the player goes round its playlist.
     */
    private fun openTvChannel(model: TvChannelModel) {
        // A snapshot is taken on open. Next and previous step through this list even if the tab's
        // list changes later.
        tvChannels = ViewModelProvider(this)[TvTabViewModel::class.java].getChannelsSnapshot()
        // The overlay is added only when none is open, because tvState stays non-null while it is
        // shown. Later opens only replace the state.
        if (tvState.value == null) setComposeContent { onDismiss ->
            tvDismiss = onDismiss
            MainTheme {
                tvState.value?.let { state ->
                    TvPlayerScreen(state, tvPlayer::setVideoSurfaceView, ::onMainEvent)
                }
            }
        }
        playTvChannel(model)
    }

    /**
     * The channel's stream plays anew (releasing the last one drops its listener, so its events don't reach the new
     * state); a new channel's guide is read from its epgUrl.
     */
    private fun playTvChannel(model: TvChannelModel) {
        // The old stream is released before the new state is set, so its listener events cannot
        // land on the new channel.
        tvPlayer.release()
        // Reopening the same channel keeps its guide and skips another fetch.
        val same = tvState.value?.takeIf { it.channel.id == model.id }
        // Fullscreen carries over when the channel changes.
        tvState.value = TvPlayerState(model, programs = same?.programs.orEmpty(), isFullscreen = tvState.value?.isFullscreen == true)
        tvPlayer.play(model.streamUrl.orEmpty())
        val url = model.epgUrl
        // The guide is read on the IO executor. Any failure, whether a bad URL, the network or
        // parsing, yields an empty guide.
        if (same == null && url != null) ExecutorManager.getInstance().getIoExecutor().execute {
            val programs = runCatching { EpgParser.parse(URL(url).readText()) }.getOrDefault(emptyList())
            // The guide is applied only if the same channel is still open, so a slow fetch never
            // lands on another channel.
            runOnUiThread { tvState.value?.takeIf { it.channel.id == model.id }?.let { tvState.value = it.copy(programs = programs) } }
        }
    }

    private fun updateTvChannel(change: (TvPlayerState) -> TvPlayerState) {
        tvState.value?.let { tvState.value = change(it) }
    }

    private fun stopTvChannel() {
        tvPlayer.release()
        // The state is kept, marked stopped, so the screen stays open with the stream released.
        tvState.value?.let { tvState.value = it.copy(isLoading = false, isError = false, isStopped = true) }
    }

    private fun stepTvChannel(step: Int) {
        // With no channel open, stepping does nothing.
        val id = tvState.value?.channel?.id ?: return
        val index = tvChannels.indexOfFirst { it.id == id }
        // The index wraps both ways. With 5 channels, index 0 and step -1 give (0 - 1 + 5) % 5 =
        // 4, the last channel. A channel missing from the snapshot gives -1, so nothing plays, and
        // an empty list never reaches the modulo.
        if (index >= 0) playTvChannel(tvChannels[(index + step + tvChannels.size) % tvChannels.size])
    }

    override fun onDestroy() {
        tvPlayer.release()
        super.onDestroy()
    }

    /**
     * Each change of the wheel is kept in minutes (0 is off); the service restarts its countdown
     * from it while a player is active or loading (MusicManager's isPrepared stands for a load in
     * flight: the controller clears it once the stream plays).
     */
    private fun showSleepTimerDialog() {
        setComposeContent { onDismiss ->
            SleepTimerDialogCompose(
                isDark = AppPreferences.isDarkMode(this),
                currentSleepMinutes = AppPreferences.getTimeSleep(this),
                onSleepValueChanged = { minutes ->
                    AppPreferences.setTimeSleep(this, minutes)
                    if (MusicManager.instance.isActive() || MusicManager.instance.isPrepared) sendAction(".action.ACTION_UPDATE_SLEEP_MODE")
                },
                onDismiss = onDismiss,
            )
        }
    }

    /**
     * Recording needs audio that plays, and the storage (or, from Android 13, the audio media)
     * permission; without it the grant is asked for with code 1001, whose result starts the
     * recording. MusicManager's loading flag is up while a recording runs.
     */
    private fun toggleRecording() {
        val manager = MusicManager.instance
        if (!manager.isPlaying()) {
            showShortToastRes(R.string.legacy_record_needs_playing)
            return
        }
        // A running recording is stopped, since the loading flag is up while one runs.
        if (manager.isLoading) {
            sendAction(".action.ACTION_RECORD_STOP")
            return
        }
        // 1001 is the request code whose result starts the recording, so it must match the result
        // handler.
        if (hasStoragePermissions()) sendAction(".action.ACTION_RECORD_START") else requestStoragePermissions(1001)
    }

    /**
     * A book (list 27) or podcast (list 22) subscription flips from [wasSubscribed]: the local list
     * is changed at once, and a signed-in user's server list follows.
     */
    private fun toggleSubscription(
        model: AbstractModel,
        key: Int,
        wasSubscribed: Boolean,
        upload: (Int) -> Observable<ResultModel<AbstractModel>>
    ) {
        // Without a data manager, nothing changes: no toast and no upload.
        val manager = dataManager ?: return
        if (wasSubscribed) {
            manager.hasCacheEntry(key, model)
        } else {
            manager.putCacheValue(key, model)
        }
        // The cache is invalidated after either change, so the next read reflects it.
        manager.invalidateCache(key)
        showShortToastRes(if (wasSubscribed) R.string.removed_from_favorites else R.string.added_to_favorites)
        if (AppPreferences.isLoggedIn(this)) {
            // The server receives 1 to add and 0 to remove. Its errors go through
            // handleStatusError, and the local change stands either way.
            executeWithCallbacks(upload(if (wasSubscribed) 0 else 1), object : DataCallback<AbstractModel> {
                override fun onResult(result: ResultModel<AbstractModel>) {
                    handleStatusError(result)
                }
            }, null)
        }
    }

    // ---- Player state from the playback service ----

    override fun onActionReceived(action: String, value: Long) {
        // Each match includes the ".action." prefix, so ACTION_RECORD_STOP does not match
        // ACTION_STOP. The finish and maximum cases must stay above the general ACTION_RECORD_
        // case, which would otherwise catch them and skip the save.
        when {
            action.endsWith(".action.ACTION_LOADING") -> publishPlayer { it.copy(isLoading = true) }
            action.endsWith(".action.ACTION_DIMINISH_LOADING") -> publishPlayer { it.copy(isLoading = false) }
            action.endsWith(".action.ACTION_PLAY") -> publishPlayer {
                it.copy(
                    isPlaying = true,
                    isLoading = false,
                    uiState = if (it.uiState == PlayerUiState.HIDDEN) PlayerUiState.MINI else it.uiState
                )
            }
            action.endsWith(".action.ACTION_PAUSE") || action.endsWith(".action.ACTION_STOP") ||
                action.endsWith(".action.ACTION_ERROR") -> publishPlayer { it.copy(isPlaying = false, isLoading = false) }
            action.endsWith(".action.ACTION_RECORD_START") -> publishPlayer { it.copy(isRecording = true) }
            // A recording stopped by the user or at the maximum time is kept; the others are dropped.
            action.endsWith(".action.ACTION_RECORD_FINISH") || action.endsWith(".action.ACTION_RECORD_MAXIMUM") -> {
                publishPlayer { it.copy(isRecording = false) }
                RecordingSaver(this).saveRecordingAsync(null)
            }
            // Any other recording action, such as a stop or an error, clears the flag without
            // saving.
            action.contains(".action.ACTION_RECORD_") -> publishPlayer { it.copy(isRecording = false) }
            else -> publishPlayer()
        }
    }

    override fun onCoverArtUpdated(imgUrl: String?) {
        // A null URL becomes empty, the same as no cover.
        publishPlayer { it.copy(artworkUrl = imgUrl.orEmpty()) }
    }

    /**
     * Hands the view model a player snapshot for MusicManager's current item, changed by
     * [transform]. A new item drops the old item's cover; no item hides the player. On the first
     * call an item the splash left in MusicManager shows in the mini player.
     */
    private fun publishPlayer(initial: Boolean = false, transform: (PlayerUiSnapshot) -> PlayerUiSnapshot = { it }) {
        // The order matters. A new item clears the cover before transform runs, so a cover URL set
        // by transform survives. The initial MINI is set before transform, so transform can
        // override it. HIDDEN for no item comes last, so no transform can show an empty player.
        val manager = MusicManager.instance
        val model = manager.currentModel as? PlayableModel
        val current = mainModel.playerStateFlow.value
        var next = current.copy(model = model, isPlaying = manager.isPlaying())
        if (model?.id != current.model?.id) next = next.copy(artworkUrl = "")
        if (initial && model != null) next = next.copy(uiState = PlayerUiState.MINI)
        next = transform(next)
        if (model == null) next = next.copy(uiState = PlayerUiState.HIDDEN)
        mainModel.updatePlayerSnapshot(next)
    }

    // ---- Members the deep links, the dialogs, the detail screens and the data helpers call ----

    /** The favourites are hidden when no station is saved as a favourite. */
    fun isFavoritesHidden(): Boolean = MediaDataManager.get2(this).getCacheList(5).isNullOrEmpty()

    /** radioon://station/<id>: loads the station and plays it. */
    fun openStation(id: String?) {
        // A null or empty id is ignored.
        if (id.isNullOrEmpty()) return
        fetchWithCallback(RetroRadioNetUtils.loadLocalFavRadios(this, id), object : DataCallback<PlayableModel> {
            override fun onResult(result: ResultModel<PlayableModel>) {
                // A result without a station plays nothing.
                val station = result.firstModel() ?: return
                // The station plays as a one-item playlist.
                playRadio(station, listOf(station))
            }
        })
    }

    /** radioon://genre/<id>: opens the genre's stations (a radio group of type 1). */
    fun openGenre(id: String?) {
        // A missing or non-numeric id is ignored.
        val genreId = id?.toLongOrNull() ?: return
        mainModel.dispatch(MainEvent.OpenRadioGroup("", genreId, 1, false))
    }

    /** The settings screen comes back to a new main screen, so this one closes. */
    fun openSettings() {
        startActivity(Intent(this, RadioONSettingActivity::class.java))
        // This screen finishes right after starting settings, which hands back to a new main
        // screen.
        finish()
    }

    /** The ad-free time changed: the banner is shown or removed accordingly. */
    fun onAdFreeStatusChanged() {
        // The banner is updated first, so publishBanner reads the container's new visibility and
        // height.
        updateAdBanner()
        publishBanner()
    }

    /** The banner ad's container: the RelativeLayout along the bottom of the window, above the compose content. */
    override fun getBottomContainer(): View? = binding?.playerControllerView

    private fun publishBanner() {
        val container = getBottomContainer() ?: return
        // Only VISIBLE keeps room. MATCH_PARENT (-1) and WRAP_CONTENT (-2) heights clamp to 0, as
        // does missing layout params.
        mainModel.setBanner(BannerUiState(container.visibility == View.VISIBLE, maxOf(container.layoutParams?.height ?: 0, 0)))
    }

    fun getUpdatesTick(): Long = updatesTick.longValue

    fun getRefreshKey(): Long = refreshKey.longValue

    val mediaDataManager: MediaDataManager?
        get() = dataManager

    val rxManager: RxDisposableManager?
        get() = rxDisposer

    fun hasStoragePermission(): Boolean = hasStoragePermissions()

    fun showToast(resId: Int) = showShortToastRes(resId)

    fun showToastText(text: String?) = showShortToast(text)

    fun showMessage(resId: Int) = showLongToastRes(resId)

    fun showLoading() = showLoadingDialog()

    fun hideLoading() = dismissProgressDialog()

    fun hideLoadingDialog() = dismissProgressDialog()

    fun sendPlayerAction(action: String) = sendAction(action)

    /** Marks the downloads as changed; the download lists reload when the screen comes back. */
    fun setDownloadListChanged(changed: Boolean) {
        downloadListChanged = changed
    }

    /** Records the time of a download change; the detail screens re-read their state on it. */
    fun setLastUpdateTime(time: Long) {
        dataManager?.lastUpdateTime = time
        // The same time goes to the data manager and to the tick the detail screens key on.
        updatesTick.longValue = time
    }

    /** Reloads the downloaded books' or podcasts' list. */
    fun refreshDownloadList(isBook: Boolean) {
        // Settings2 and Logout are the view model's cases that bump the downloaded books' and
        // podcasts' refresh triggers.
        mainModel.dispatch(if (isBook) MainEvent.Settings2 else MainEvent.Logout)
        // Clearing the flag stops onResumed from reloading the same change again.
        downloadListChanged = false
    }

    /** An episode's download was added or removed: the podcast download list reloads. */
    fun updateDownloadStatus(id: Long, downloaded: Boolean) {
        // The whole podcast download list reloads for any id.
        refreshDownloadList(false)
    }
}
