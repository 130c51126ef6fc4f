/*
 * Keeps the main screen's UI state and a separate player snapshot as two state flows, and changes
 * them in response to events and setter calls from the UI. Most input goes through dispatch, which
 * maps each MainEvent to one atomic update of MainScreenState. That update may switch the selected
 * destination, open or close a detail screen, show or hide the search overlay, bump a refresh
 * counter, or edit the player snapshot embedded in the main state. Back moves between detail
 * screens by fixed rules rather than a recorded history. The isTvExperience flag, written by
 * setDrawerOpen, decides whether updatePlayerSnapshot and syncFlags reach the main state.
 */
package com.melnerel.radio.ui.main.compose

import androidx.lifecycle.ViewModel
import com.melnerel.radio.ui.player.PlayerUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Both flows start from default-constructed states, and every change to mainState goes through
 * MutableStateFlow.update, which reruns its lambda on contention so concurrent calls don't lose
 * each other's writes.
 */
class MainViewModel : ViewModel() {

    /**
     * Besides screen fields, this holds its own copy of the player snapshot under player, which
     * the player events in dispatch edit.
     */
    private val mainState = MutableStateFlow(MainScreenState())
    /**
     * Only updatePlayerSnapshot writes this flow, so the FULL/MINI/HIDDEN and favourite, volume
     * and seek changes made in dispatch are not seen by playerStateFlow collectors.
     */
    private val playerState = MutableStateFlow(PlayerUiSnapshot())

    // Public snapshots
    val mainStateFlow: StateFlow<MainScreenState> = mainState.asStateFlow()
    val playerStateFlow: StateFlow<PlayerUiSnapshot> = playerState.asStateFlow()

    /**
     * Replaces the whole shortcut list; nothing else changes.
     */
    fun setShortcuts(shortcuts: List<FloatingShortcut>) =
        mainState.update { it.copy(floatingShortcuts = shortcuts) }

    /**
     * Stores the list and picks the selection: selected if present, else the list's first item,
     * else Radios when the list is empty, even though Radios is then not in the list. Example:
     * list [A, B] with selected C gives A.
     */
    fun selectDestination(destinations: List<MainDestination>, selected: MainDestination) =
        mainState.update {
            val safeSelected =
                if (selected in destinations) selected else destinations.firstOrNull()
                    ?: MainDestination.Radios
            it.copy(destinations = destinations, selectedDestination = safeSelected)
        }

    /**
     * Runs synchronously on the caller's thread; branches that yield Unit leave both flows
     * untouched.
     */
    fun dispatch(action: MainEvent) {

        when (action) {
            is MainEvent.SelectDestination -> mainState.update {
                // The destination is looked up in the stored list, so one not set through
                // selectDestination is ignored; a match also closes search and any detail screen.
                val safeSelected = it.destinations.firstOrNull { dest ->
                    dest == action.destination
                }
                if (safeSelected != null) {
                    it.copy(
                        selectedDestination = safeSelected,
                        isSearchVisible = false,
                        detailScreen = null
                    )
                } else {
                    // Returning the same state means StateFlow, which skips equal values, emits
                    // nothing.
                    it
                }
            }

            // FastForward, Resume and Skip set the embedded player to FULL, MINI and HIDDEN;
            // unlike updatePlayerSnapshot these are applied even when isTvExperience is set.
            MainEvent.FastForward -> updatePlayerState { copy(uiState = PlayerUiState.FULL) }

            MainEvent.Resume -> updatePlayerState { copy(uiState = PlayerUiState.MINI) }

            MainEvent.Skip -> updatePlayerState { copy(uiState = PlayerUiState.HIDDEN) }

            MainEvent.Dislike,
            MainEvent.Unmute,
            MainEvent.ClearHistory,
            MainEvent.Rewind,
            MainEvent.Sync,
            MainEvent.Pause,
            MainEvent.Like,
            MainEvent.Rate,
            MainEvent.Subscribe -> Unit

            is MainEvent.PlayerToggleFavorite -> updatePlayerState { copy(isFavorite = action.newValue) }

            MainEvent.Unsubscribe,
            MainEvent.Mute -> Unit

            is MainEvent.PlayerVolumeChange -> updatePlayerState { copy(volumeProgress = action.value) }
            is MainEvent.PlayerSeek -> updatePlayerState { copy(podcastProgress = action.progress) }
            MainEvent.Import,
            MainEvent.Help,
            MainEvent.Export,
            MainEvent.Notifications -> Unit

            is MainEvent.ShortcutTriggered -> Unit

            // Hides the search overlay but keeps any open detail screen.
            MainEvent.Dismiss -> mainState.update { it.copy(isSearchVisible = false) }

            is MainEvent.ScrollStateChanged -> syncFlags(
                action.canScroll,
                action.isAtTop
            )

            is MainEvent.OpenPodcast -> mainState.update {
                // Replaces whatever detail screen was open; search visibility is left as it is.
                it.copy(
                    detailScreen = MainUiEvent.PodcastDetail(
                        action.model
                    )
                )
            }

            is MainEvent.RadioModeSelected,
            is MainEvent.ChipSelected,
            MainEvent.PlayerStop -> mainState.update {
                // These three events all land on the same RadioBrowse screen.
                it.copy(detailScreen = MainUiEvent.RadioBrowse)
            }

            // This and the following single-screen events each set one fixed detail screen,
            // replacing the current one without touching isSearchVisible.
            MainEvent.PlayerPrevious -> mainState.update {
                it.copy(detailScreen = MainUiEvent.RadioHome)
            }

            MainEvent.Cancel -> mainState.update {
                it.copy(detailScreen = MainUiEvent.MyLibrary)
            }

            MainEvent.OpenTvGenres -> mainState.update {
                it.copy(detailScreen = MainUiEvent.TvHome)
            }

            MainEvent.Repeat -> mainState.update {
                it.copy(detailScreen = MainUiEvent.TvBrowse)
            }

            MainEvent.PlayerPlay -> mainState.update {
                it.copy(detailScreen = MainUiEvent.PodcastsHome)
            }

            MainEvent.PlayerNext -> mainState.update {
                it.copy(detailScreen = MainUiEvent.PodcastsBrowse)
            }

            // Shows the search overlay on top of the current detail screen, which stays set.
            MainEvent.OpenRadio -> mainState.update { it.copy(isSearchVisible = true) }

            // These events change no state in this view model.
            MainEvent.Reload,
            is MainEvent.RadioReport,
            is MainEvent.BookSubscribe,
            is MainEvent.PodcastSubscribe,
            is MainEvent.EpisodeDownload,
            is MainEvent.DeleteCollectionItem,
            is MainEvent.RecordDeleteRequest,
            is MainEvent.ShareModel,
            is MainEvent.EpisodeDeleteRequest,
            is MainEvent.EpisodeMoveRequest,
            is MainEvent.OpenTvChannel,
            is MainEvent.TvToggleFavorite,
            is MainEvent.TvReport -> Unit

            // "See all" of the featured row opens its whole list.
            is MainEvent.RadioShowMore -> mainState.update {
                it.copy(detailScreen = MainUiEvent.RadioTopRadios(action.contentType))
            }

            is MainEvent.OpenSearch -> mainState.update {
                // Hides the overlay, then shows results for the query as a detail screen.
                it.copy(
                    isSearchVisible = false,
                    detailScreen = MainUiEvent.RadioSearchResult(action.query)
                )
            }

            is MainEvent.OpenRadioGroup -> {
                // A groupType of 2 opens a RadioCollection, which doesn't keep the type; any other
                // value opens a RadioGroup that carries it. Both record fromSearchOverlay so Back
                // can reopen the overlay.
                if (action.groupType == 2) {
                    mainState.update {
                        it.copy(
                            isSearchVisible = false,
                            detailScreen = MainUiEvent.RadioCollection(
                                action.title,
                                action.groupId,
                                action.fromSearchOverlay
                            )
                        )
                    }
                } else {
                    mainState.update {
                        it.copy(
                            isSearchVisible = false,
                            detailScreen = MainUiEvent.RadioGroup(
                                action.title,
                                action.groupId,
                                action.groupType,
                                action.fromSearchOverlay
                            )
                        )
                    }
                }
            }

            is MainEvent.ToggleFavorite -> {
            }

            // Back computes the previous screen from the current one. A group or collection opened
            // from the overlay clears the detail screen and shows search again: OpenRadioGroup
            // stored isSearchVisible false and fromSearchOverlay true, so Back gives detail null
            // and isSearchVisible true.
            MainEvent.Back -> {
                mainState.update { currentState ->
                    when (val currentEvent = currentState.detailScreen) {
                        is MainUiEvent.RadioGroup -> currentState.copy(
                            detailScreen = null,
                            isSearchVisible = currentState.isSearchVisible || currentEvent.fromSearchOverlay
                        )

                        is MainUiEvent.RadioCollection -> currentState.copy(
                            detailScreen = null,
                            isSearchVisible = currentState.isSearchVisible || currentEvent.fromSearchOverlay
                        )

                        is MainUiEvent.BookSearchResult -> currentState.copy(detailScreen = MainUiEvent.BooksBrowse)

                        is MainUiEvent.BookGenre -> currentState.copy(detailScreen = MainUiEvent.BooksBrowse)

                        // Book screens unwind through fixed steps: AuthorBooks goes to BooksHome,
                        // then BooksBrowse, then null through else, so three presses.
                        // PodcastGenreDetail and TvGenreDetail take two presses, via FeaturedHome
                        // and TvHome. With no detail screen, Back sets null again and nothing is
                        // emitted.
                        MainUiEvent.BooksHome -> currentState.copy(detailScreen = MainUiEvent.BooksBrowse)

                        is MainUiEvent.AuthorBooks -> currentState.copy(detailScreen = MainUiEvent.BooksHome)

                        is MainUiEvent.PodcastGenreDetail -> currentState.copy(detailScreen = MainUiEvent.FeaturedHome)

                        is MainUiEvent.TvGenreDetail -> currentState.copy(detailScreen = MainUiEvent.TvHome)

                        else -> currentState.copy(detailScreen = null)
                    }
                }
            }

            // The book search (the books tab's search button and shortcut, and the close of a book
            // genre) opens the book search home; its authors button opens the authors.
            MainEvent.OpenBookSearch -> mainState.update { it.copy(detailScreen = MainUiEvent.BooksBrowse) }

            // Sets BooksHome directly; Back from there goes to BooksBrowse, not to the screen that
            // was open before.
            MainEvent.OpenBookCatalog -> mainState.update { it.copy(detailScreen = MainUiEvent.BooksHome) }

            MainEvent.PlayerPause -> Unit

            MainEvent.Disconnect -> {
            }

            MainEvent.OpenPodcastSearch -> mainState.update {
                // Each call builds a new PodcastSearchResult with its default arguments, replacing
                // any earlier search screen.
                it.copy(detailScreen = MainUiEvent.PodcastSearchResult())
            }

            MainEvent.Browse -> mainState.update {
                it.copy(detailScreen = MainUiEvent.FeaturedBrowse)
            }

            MainEvent.OpenPodcastGenres -> mainState.update {
                it.copy(detailScreen = MainUiEvent.FeaturedHome)
            }

            is MainEvent.OpenPodcastGenre -> mainState.update {
                it.copy(
                    detailScreen = MainUiEvent.PodcastGenreDetail(
                        action.genreId,
                        action.title
                    )
                )
            }

            is MainEvent.OpenBookCollection -> mainState.update {
                it.copy(
                    detailScreen = MainUiEvent.BookCollection(
                        action.title,
                        action.collectionId
                    )
                )
            }

            is MainEvent.OpenBook -> mainState.update {
                it.copy(detailScreen = MainUiEvent.BookDetail(action.model))
            }

            is MainEvent.OpenBookGenre -> mainState.update {
                it.copy(detailScreen = MainUiEvent.BookGenre(action.title, action.genreId))
            }

            is MainEvent.OpenAuthorBooks -> mainState.update {
                it.copy(
                    detailScreen = MainUiEvent.AuthorBooks(
                        action.authorId,
                        action.name
                    )
                )
            }

            MainEvent.Search -> mainState.update {
                // Opens a fresh BookSearchResult, from which Back leads to BooksBrowse.
                it.copy(detailScreen = MainUiEvent.BookSearchResult())
            }

            MainEvent.OpenTvFavorites -> mainState.update {
                it.copy(detailScreen = MainUiEvent.Discover)
            }

            MainEvent.Confirm -> mainState.update {
                it.copy(detailScreen = MainUiEvent.Settings)
            }

            is MainEvent.OpenTvGenre -> mainState.update {
                it.copy(detailScreen = MainUiEvent.TvGenreDetail(action.genreId, action.title))
            }

            MainEvent.OpenTvSearch -> mainState.update {
                it.copy(detailScreen = MainUiEvent.TvSearchResult())
            }

            // These counters only signal that something should happen: each increment makes a new
            // value, so collectors see a change even when nothing else differs.
            MainEvent.ScrollToTop -> mainState.update {
                it.copy(recordedFilesRefreshTrigger = it.recordedFilesRefreshTrigger + 1)
            }

            MainEvent.Logout -> mainState.update {
                it.copy(downloadedPodcastsRefreshTrigger = it.downloadedPodcastsRefreshTrigger + 1)
            }

            MainEvent.Settings2 -> mainState.update {
                it.copy(downloadedBooksRefreshTrigger = it.downloadedBooksRefreshTrigger + 1)
            }

            // The other events (play, download, the TV player...) are handled by the activity and
            // change no state here.
            else -> Unit
        }
    }

    /**
     * The flag is stored in isTvExperience, which gates updatePlayerSnapshot and syncFlags.
     */
    fun setDrawerOpen(open: Boolean) = mainState.update { it.copy(isTvExperience = open) }

    fun setOrientation(orientation: DeviceOrientation) =
        mainState.update { it.copy(orientation = orientation) }

    /**
     * The value is stored as isPagerSwipeEnabled.
     */
    fun setTabletMode(isTablet: Boolean) =
        mainState.update { it.copy(isPagerSwipeEnabled = isTablet) }

    /**
     * The snapshot is always published to playerState; the main-state copy is replaced only
     * outside the TV experience.
     */
    fun updatePlayerSnapshot(snapshot: PlayerUiSnapshot) {
        playerState.value = snapshot
        if (!mainState.value.isTvExperience) {
            // Other fields, such as volumeProgress or isFavorite, don't count in this check, so a
            // snapshot differing only there leaves mainState unchanged. Two null models count as
            // the same model.
            val currentPlayer = mainState.value.player
            // Same state, height and model: the embedded snapshot is left as it is.
            if (currentPlayer.uiState == snapshot.uiState &&
                currentPlayer.miniPlayerHeightPx == snapshot.miniPlayerHeightPx &&
                currentPlayer.model?.id == snapshot.model?.id
            ) {
                return
            }
            mainState.update { current -> current.copy(player = snapshot) }
        }
    }

    /**
     * Applies the receiver-style transform to the embedded copy inside update, so it always works
     * on the latest player value.
     */
    private fun updatePlayerState(transform: PlayerUiSnapshot.() -> PlayerUiSnapshot) =
        mainState.update { current -> current.copy(player = current.player.transform()) }

    /**
     * Scroll flags are dropped while isTvExperience is set; the last values stored before that
     * stay in place.
     */
    fun syncFlags(canScroll: Boolean, isAtTop: Boolean) {
        if (!mainState.value.isTvExperience) {
            mainState.update { current ->
                current.copy(
                    canScrollCurrent = canScroll,
                    isAtTopCurrent = isAtTop
                )
            }
        }
    }

    /**
     * Stores the query only; no search screen is opened.
     */
    fun setSearchQuery(query: String) = mainState.update { it.copy(searchQuery = query) }

    /**
     * The flag is stored as toolbarTitleVisible.
     */
    fun setEditMode(isEditing: Boolean) =
        mainState.update { it.copy(toolbarTitleVisible = isEditing) }

    /**
     * The flag is stored as showToolbarCrown.
     */
    fun setRefreshing(isRefreshing: Boolean) =
        mainState.update { it.copy(showToolbarCrown = isRefreshing) }

    /**
     * Each call adds one to signInSyncTrigger, so every call yields a new state value.
     */
    fun incrementRetryCount() = mainState.update { it.copy(signInSyncTrigger = it.signInSyncTrigger + 1) }

    /**
     * The flag is stored as isDarkTheme.
     */
    fun setPlayerReady(isReady: Boolean) {
        mainState.update { it.copy(isDarkTheme = isReady) }
    }

    fun setBottomBarVisible(isVisible: Boolean) = mainState.update {
        it.copy(
            isBottomNavVisible = isVisible
        )
    }

    /** The saved favourite stations changed: the favourites screen reloads. */
    fun refreshFavorites() = mainState.update { it.copy(favoritesVersion = it.favoritesVersion + 1) }

    /** The banner ad's container changed: the main content keeps room for it while it shows. */
    fun setBanner(banner: BannerUiState) = mainState.update { it.copy(banner = banner) }

    /**
     * Only neoThemeType changes; other state is kept.
     */
    fun setThemeType(themeType: NeoThemeType) = mainState.update { it.copy(neoThemeType = themeType) }

    /**
     * Sets the detail screen directly, bypassing dispatch: null closes it, and search visibility
     * is left as it is.
     */
    fun setPendingEvent(event: MainUiEvent?) =
        mainState.update { it.copy(detailScreen = event) }
}
