package com.melnerel.radio.ui.main.compose

import androidx.lifecycle.ViewModel
import com.melnerel.radio.ui.player.PlayerUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MainViewModel : ViewModel() {

    /**
     * Every change goes through update, which retries the lambda on concurrent writes, so the
     * lambdas must stay free of side effects.
     */
    private val mainState = MutableStateFlow(MainUiState())
    private val playerState = MutableStateFlow(PlayerUiSnapshot())

    // Public snapshots
    val mainStateFlow: StateFlow<MainUiState> = mainState.asStateFlow()
    val playerStateFlow: StateFlow<PlayerUiSnapshot> = playerState.asStateFlow()

    fun setShortcuts(shortcuts: List<FloatingShortcut>) =
        mainState.update { it.copy(floatingShortcuts = shortcuts) }

    fun selectDestination(destinations: List<MainDestination>, selected: MainDestination) =
        mainState.update {
            // If selected is not among destinations, the first destination is used instead. An
            // empty list falls back to Radios, so selectedDestination is never null.
            val safeSelected =
                if (selected in destinations) selected else destinations.firstOrNull()
                    ?: MainDestination.Radios
            it.copy(destinations = destinations, selectedDestination = safeSelected)
        }

    fun dispatch(action: MainAction) {

        when (action) {
            is MainAction.SelectDestination -> mainState.update {
                // Only a destination already in the current list can be selected; an unknown one
                // leaves the state untouched, as with a stale action.
                val safeSelected = it.destinations.firstOrNull { dest ->
                    dest == action.destination
                }
                if (safeSelected != null) {
                    // A tab change also closes search and drops any pending event, so no stale
                    // navigation fires on the new tab.
                    it.copy(
                        selectedDestination = safeSelected,
                        isSearchVisible = false,
                        pendingEvent = null
                    )
                } else {
                    it
                }
            }

            // These player actions only switch the embedded player's uiState: FULL, MINI or
            // HIDDEN.
            MainAction.FastForward -> updatePlayerState { copy(uiState = PlayerUiState.FULL) }

            MainAction.Resume -> updatePlayerState { copy(uiState = PlayerUiState.MINI) }

            MainAction.Skip -> updatePlayerState { copy(uiState = PlayerUiState.HIDDEN) }

            // These actions change no state here.
            MainAction.Dislike,
            MainAction.Unmute,
            MainAction.ClearHistory,
            MainAction.Rewind,
            MainAction.Sync,
            MainAction.Pause,
            MainAction.Like,
            MainAction.Rate,
            MainAction.Subscribe -> Unit

            is MainAction.PlayerToggle -> updatePlayerState { copy(isFavorite = action.newValue) }

            MainAction.Unsubscribe,
            MainAction.Mute -> Unit

            is MainAction.PlayerVolumeChange -> updatePlayerState { copy(volumeProgress = action.value) }
            is MainAction.PlayerSeek -> updatePlayerState { copy(podcastProgress = action.progress) }
            MainAction.Import,
            MainAction.Help,
            MainAction.Export,
            MainAction.Notifications -> Unit

            is MainAction.ShortcutTriggered -> Unit

            MainAction.Dismiss -> mainState.update { it.copy(isSearchVisible = false) }

            is MainAction.SyncFlags -> syncFlags(
                action.canScroll,
                action.isAtTop
            )

            is MainAction.OpenPodcast -> mainState.update {
                it.copy(
                    pendingEvent = MainUiEvent.PodcastDetail(
                        action.podcast
                    )
                )
            }

            is MainAction.RadioModeSelected,
            is MainAction.ChipSelected,
            MainAction.PlayerStop -> mainState.update {
                // Three different actions lead to the same RadioBrowse event.
                it.copy(pendingEvent = MainUiEvent.RadioBrowse)
            }

            MainAction.PlayerPrevious -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.RadioHome)
            }

            MainAction.Cancel -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.MyLibrary)
            }

            MainAction.Shuffle -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.TvHome)
            }

            MainAction.Repeat -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.TvBrowse)
            }

            MainAction.PlayerPlay -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.PodcastsHome)
            }

            MainAction.PlayerNext -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.PodcastsBrowse)
            }

            MainAction.OpenRadio -> mainState.update { it.copy(isSearchVisible = true) }

            MainAction.Reload,
            is MainAction.RadioShowMore,
            is MainAction.RadioReport,
            is MainAction.BookSubscribe,
            is MainAction.PodcastSubscribe,
            is MainAction.EpisodeDownload,
            is MainAction.DeleteCollectionItem,
            is MainAction.RecordDeleteRequest,
            is MainAction.ShareModel,
            is MainAction.EpisodeDeleteRequest,
            is MainAction.EpisodeMoveRequest,
            is MainAction.OpenTvChannel,
            is MainAction.TvToggleFavorite,
            is MainAction.TvReport -> Unit

            is MainAction.Placeholder -> mainState.update {
                // The search overlay is closed before showing the result screen, so both are not
                // visible at once.
                it.copy(
                    isSearchVisible = false,
                    pendingEvent = MainUiEvent.RadioSearchResult(action.label)
                )
            }

            is MainAction.OpenRadioGroup -> {
                // groupType 2 opens a collection screen, which does not carry the type. Any other
                // value opens a group screen and passes groupType on.
                if (action.groupType == 2) {
                    mainState.update {
                        it.copy(
                            isSearchVisible = false,
                            pendingEvent = MainUiEvent.RadioCollection(
                                action.title,
                                action.groupId,
                                action.isFromSearchOverlay
                            )
                        )
                    }
                } else {
                    mainState.update {
                        it.copy(
                            isSearchVisible = false,
                            pendingEvent = MainUiEvent.RadioGroup(
                                action.title,
                                action.groupId,
                                action.groupType,
                                action.isFromSearchOverlay
                            )
                        )
                    }
                }
            }

            MainAction.ToggleFavorite -> {
            }

            MainAction.Back -> {
                // Leaving a radio group or collection clears the event. The search overlay is
                // reopened if that screen was opened from it, and stays open if it already was.
                // Some book, podcast and TV screens step back to a parent event instead of
                // clearing it; any other event is cleared.
                mainState.update { currentState ->
                    when (val currentEvent = currentState.pendingEvent) {
                        is MainUiEvent.RadioGroup -> currentState.copy(
                            pendingEvent = null,
                            isSearchVisible = currentState.isSearchVisible || currentEvent.isFromSearchOverlay
                        )

                        is MainUiEvent.RadioCollection -> currentState.copy(
                            pendingEvent = null,
                            isSearchVisible = currentState.isSearchVisible || currentEvent.isFromSearchOverlay
                        )

                        is MainUiEvent.BookSearchResult -> currentState.copy(pendingEvent = MainUiEvent.BooksBrowse)

                        is MainUiEvent.BookGenre -> currentState.copy(pendingEvent = MainUiEvent.BooksBrowse)

                        MainUiEvent.BooksHome -> currentState.copy(pendingEvent = MainUiEvent.BooksBrowse)

                        is MainUiEvent.AuthorBooks -> currentState.copy(pendingEvent = MainUiEvent.BooksHome)

                        is MainUiEvent.PodcastGenreDetail -> currentState.copy(pendingEvent = MainUiEvent.FeaturedHome)

                        is MainUiEvent.TvGenreDetail -> currentState.copy(pendingEvent = MainUiEvent.Settings2)

                        else -> currentState.copy(pendingEvent = null)
                    }
                }
            }

            MainAction.Refresh,
            MainAction.PlayerPause,
            MainAction.PlayerToggleFavorite -> Unit

            MainAction.Disconnect -> {
            }

            MainAction.ClosePlayer -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.PodcastSearchResult())
            }

            MainAction.Browse -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.FeaturedBrowse)
            }

            MainAction.Profile -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.FeaturedHome)
            }

            is MainAction.OpenPodcastGenre -> mainState.update {
                it.copy(
                    pendingEvent = MainUiEvent.PodcastGenreDetail(
                        action.genreId,
                        action.title
                    )
                )
            }

            is MainAction.OpenBookCollection -> mainState.update {
                it.copy(
                    pendingEvent = MainUiEvent.BookCollection(
                        action.title,
                        action.collectionId
                    )
                )
            }

            is MainAction.OpenBook -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.BookDetail(action.book))
            }

            is MainAction.OpenBookGenre -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.BookGenre(action.title, action.genreId))
            }

            is MainAction.OpenAuthorBooks -> mainState.update {
                it.copy(
                    pendingEvent = MainUiEvent.AuthorBooks(
                        action.authorId,
                        action.name
                    )
                )
            }

            MainAction.Search -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.BookSearchResult())
            }

            MainAction.Favorites -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.Discover)
            }

            MainAction.Confirm -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.Settings2)
            }

            is MainAction.OpenTvGenre -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.TvGenreDetail(action.genreId, action.title))
            }

            MainAction.Connect -> mainState.update {
                it.copy(pendingEvent = MainUiEvent.TvSearchResult())
            }

            MainAction.ScrollToTop -> mainState.update {
                // The counter only serves as a change signal. StateFlow skips values equal to the
                // current one, so the +1 makes each request observable, for example 4 becomes 5.
                // On Int overflow it wraps to a negative number, but it still differs from the
                // previous value.
                it.copy(recordedFilesRefreshTrigger = it.recordedFilesRefreshTrigger + 1)
            }

            MainAction.Logout -> mainState.update {
                // Same change signal as recordedFilesRefreshTrigger.
                it.copy(downloadedPodcastsRefreshTrigger = it.downloadedPodcastsRefreshTrigger + 1)
            }

            MainAction.Settings2 -> mainState.update {
                // Same change signal as recordedFilesRefreshTrigger.
                it.copy(downloadedBooksRefreshTrigger = it.downloadedBooksRefreshTrigger + 1)
            }
        }
    }

    fun setDrawerOpen(open: Boolean) = mainState.update { it.copy(isTvExperience = open) }

    fun setOrientation(orientation: DeviceOrientation) =
        mainState.update { it.copy(orientation = orientation) }

    fun setTabletMode(isTablet: Boolean) =
        mainState.update { it.copy(isPagerSwipeEnabled = isTablet) }

    fun updatePlayerSnapshot(snapshot: PlayerUiSnapshot) {
        // playerState is set before the checks below, so the early return never leaves
        // playerStateFlow stale.
        playerState.value = snapshot
        // The embedded copy in mainState is refreshed only while isTvExperience is false;
        // playerStateFlow above still receives every snapshot.
        if (!mainState.value.isTvExperience) {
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
     * This changes only mainState.player. playerState and playerStateFlow keep the last value
     * passed to updatePlayerSnapshot.
     */
    private fun updatePlayerState(transform: PlayerUiSnapshot.() -> PlayerUiSnapshot) =
        mainState.update { current -> current.copy(player = current.player.transform()) }

    fun syncFlags(canScroll: Boolean, isAtTop: Boolean) {
        // Scroll flags are ignored while isTvExperience is true, and the last values are kept.
        if (!mainState.value.isTvExperience) {
            mainState.update { current ->
                current.copy(
                    canScrollCurrent = canScroll,
                    isAtTopCurrent = isAtTop
                )
            }
        }
    }

    fun setSearchQuery(query: String) = mainState.update { it.copy(searchQuery = query) }

    fun setEditMode(isEditing: Boolean) =
        mainState.update { it.copy(toolbarTitleVisible = isEditing) }

    fun setRefreshing(isRefreshing: Boolean) =
        mainState.update { it.copy(showToolbarCrown = isRefreshing) }

    /**
     * Incremented rather than toggled, so every call gives a distinct state that collectors see.
     */
    fun incrementRetryCount() = mainState.update { it.copy(signInSyncTrigger = it.signInSyncTrigger + 1) }

    fun setPlayerReady(isReady: Boolean) {
        mainState.update { it.copy(isDarkTheme = isReady) }
    }

    fun setBottomBarVisible(isVisible: Boolean) = mainState.update {
        it.copy(
            isBottomNavVisible = isVisible
        )
    }

    fun setThemeType(themeType: NeoThemeType) = mainState.update { it.copy(neoThemeType = themeType) }

    /**
     * Passing null clears the event, for example after the UI has handled it.
     */
    fun setPendingEvent(event: MainUiEvent?) =
        mainState.update { it.copy(pendingEvent = event) }
}
