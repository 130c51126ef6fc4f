/*
 * Renders the main screen from a MainScreenState snapshot and a player snapshot, and turns every
 * tap inside it into a MainEvent passed to the single onEvent callback. renderContent checks
 * isSearchVisible first, then detailScreen, and otherwise falls back to the built-in scaffold or a
 * caller-supplied content lambda; after that it always stacks the bottom player strip over the
 * result. Each child screen gets small lambdas that call the companion's private dispatch helpers,
 * which build one event and forward it without keeping any state. topOffset and bottomOffset feed
 * both the detail padding and the bottom strips, so a change to either moves several layers at
 * once.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.AuthorModel
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.ui.main.compose.detail.AuthorBooksScreen
import com.melnerel.radio.ui.main.compose.detail.BookAuthorsScreen
import com.melnerel.radio.ui.main.compose.detail.BookCollectionScreen
import com.melnerel.radio.ui.main.compose.detail.BookDetailScreen
import com.melnerel.radio.ui.main.compose.detail.BookFavoritesScreen
import com.melnerel.radio.ui.main.compose.detail.BookGenreScreen
import com.melnerel.radio.ui.main.compose.detail.BookSearchResultScreen
import com.melnerel.radio.ui.main.compose.detail.BookSearchScreen
import com.melnerel.radio.ui.main.compose.detail.FeaturedRadioScreen
import com.melnerel.radio.ui.main.compose.detail.PodcastDetailScreen
import com.melnerel.radio.ui.main.compose.detail.PodcastFavoritesScreen
import com.melnerel.radio.ui.main.compose.detail.PodcastGenreScreen
import com.melnerel.radio.ui.main.compose.detail.PodcastGenresScreen
import com.melnerel.radio.ui.main.compose.detail.PodcastTopScreen
import com.melnerel.radio.ui.main.compose.detail.RadioCategoryScreen
import com.melnerel.radio.ui.main.compose.detail.RadioCollectionScreen
import com.melnerel.radio.ui.main.compose.detail.RadioFavoritesScreen
import com.melnerel.radio.ui.main.compose.detail.RadioGenresScreen
import com.melnerel.radio.ui.main.compose.detail.RadioGroupScreen
import com.melnerel.radio.ui.main.compose.detail.RadioHistoryScreen
import com.melnerel.radio.ui.main.compose.detail.RadioRecentScreen
import com.melnerel.radio.ui.main.compose.detail.RadioTopScreen
import com.melnerel.radio.ui.main.compose.detail.TvFavoritesScreen
import com.melnerel.radio.ui.main.compose.detail.TvGenreDetailScreen
import com.melnerel.radio.ui.main.compose.detail.TvGenresScreen
import com.melnerel.radio.ui.main.compose.detail.TvSearchScreen
import com.melnerel.radio.ui.main.compose.search.RadioSearchOverlay
import com.melnerel.radio.ui.main.compose.tabs.CollectionTabRoute
import com.melnerel.radio.ui.player.PlayerUiState

/**
 * Initializes the MainScreenScaffoldContent with the provided UI state and callbacks.
 */
class MainScreenScaffoldContent(
    private val containerColor: Color,
    private val scaffoldState: MainScreenState,
    private val playerState: PlayerUiSnapshot,
    private val onEvent: (MainEvent) -> Unit,
    private val topOffset: Dp,
    private val bottomOffset: Dp,
    private val bannerColor: Color,
    private val contentPadding: PaddingValues,
    private val extraPadding: Dp,
    private val collectionTopPadding: Dp,
    private val useCustomContent: Boolean,
    private val content: @Composable (MainDestination) -> Unit,
    private val refreshFlow: kotlinx.coroutines.flow.MutableSharedFlow<Unit>
)
{

    /**
     * Composes the appropriate content based on the current destination.
     */
    @Composable
    fun renderContent(contentModifier: Modifier) {
        // Draws the whole main screen in one of three modes: the search overlay, a detail screen,
        // or the main scaffold. The bottom player box is drawn last in every mode, so it always
        // sits above whichever content was chosen.
        Box(contentModifier.fillMaxSize().background(containerColor)) {
            // The search check comes before the detail check. While isSearchVisible is true, no
            // detailScreen is rendered, even when one is set; the overlay's dismiss clears it.
            if(scaffoldState.isSearchVisible)
            {
                // Density is needed only to turn the measured mini player height from pixels into
                // dp below.
                val density = LocalDensity.current
                // The navigation bar inset is read here rather than taken from contentPadding,
                // which this mode never applies, so the overlay still pads for the system bar.
                val navigationBarPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                // Space taken by the mini player; falls back to 72dp when its measured height is unknown
                val miniPlayerHeight = remember(playerState, density) {
                    // Only the MINI state reserves space; every other uiState, FULL included,
                    // yields 0dp. The result is cached by remember and recomputed when playerState
                    // or density changes.
                    if (playerState.uiState == PlayerUiState.MINI) {
                        // A height of 0 or less counts as unmeasured. Example: 198px at density
                        // 2.75 gives 72dp, and 0px also gives 72dp, through the fallback.
                        playerState.miniPlayerHeightPx.takeIf { it > 0 }?.let { with(density) { it.toDp() } } ?: 72.dp
                    } else {
                        0.dp
                    }
                }
                // Worked example: a 24dp navigation bar with a mini player of unknown height gives
                // 24 + 72 + 16 = 112dp; with no mini player it is 24 + 0 + 16 = 40dp.
                val overlayBottomPadding = navigationBarPadding + miniPlayerHeight + 16.dp
                // Arguments are positional and must match the overlay's parameter order: dismiss,
                // queue play, flag, report, help, export, reload, optional notifications, genre,
                // dismiss-and-browse, collection, theme flag, bottom padding.
                RadioSearchOverlay(
                    { dispatchDismissAction(onEvent) },
                    { model, list -> dispatchPlayableWithQueue(onEvent, model, list) },
                    { model, value -> dispatchPlayableFlag(onEvent, model, value) },
                    { model -> dispatchPlayableSingle(onEvent, model) },
                    { dispatchHelpAction(onEvent) },
                    { dispatchExportAction(onEvent) },
                    { dispatchReloadAction(onEvent) },
                    if (scaffoldState.showToolbarCrown) {
                        { dispatchNotificationsAction(onEvent) }
                    } else {
                        // When showToolbarCrown is false the overlay gets null for the
                        // notifications callback; the lambda is built only while the flag is true.
                        null
                    },
                    { genre -> dispatchGenreOpen(onEvent, genre) },
                    { dispatchDismissAndClose(onEvent) },
                    { collection -> dispatchCollectionOpen(onEvent, collection) },
                    scaffoldState.isDarkTheme,
                    overlayBottomPadding
                )
            }
            else if (scaffoldState.detailScreen != null)
            {
                // Holds only the chosen detail screen; the overhang strip below is emitted into
                // the outer Box, not into this one.
                Box(Modifier.fillMaxSize()) {
                    // Worked example: extraPadding 8dp, bottomOffset 56dp and topOffset 24dp give
                    // 88dp of bottom padding, which every detail branch passes on except the
                    // FeaturedBrowse route.
                    val detailBottomPadding = extraPadding + bottomOffset + topOffset
                    // Binding the value to screen lets each is-branch read subtype fields such as
                    // query, title or genreId through a smart cast. Any destination not listed
                    // falls into the empty else branch, which draws nothing inside this box.
                    when(val screen = scaffoldState.detailScreen) {
                        is MainUiEvent.RadioSearchResult ->
                        {
                            // A radio search result opens the collection screen keyed by the query
                            // string, with the full set of play, flag and report callbacks.
                            RadioCollectionScreen(
                                screen.query,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                { model, value -> dispatchPlayableFlag(onEvent, model, value) },
                                { model -> dispatchPlayableSingle(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioCollection ->
                        {
                            // Radio collections go to the category screen, identified by both
                            // title and collectionId.
                            RadioCategoryScreen(
                                screen.title,
                                screen.collectionId,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                { model, value -> dispatchPlayableFlag(onEvent, model, value) },
                                { model -> dispatchPlayableSingle(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.PodcastSearchResult ->
                        {
                            // No field of screen is passed here; selecting a podcast sends
                            // OpenPodcast through dispatchPodcastOpen.
                            PodcastTopScreen(
                                { dispatchBackAction(onEvent) },
                                { model -> dispatchPodcastOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        // FeaturedHome is matched by value, not with is, and shows the podcast
                        // genre list; picking a genre sends OpenPodcastGenre with its id and
                        // title.
                        MainUiEvent.FeaturedHome ->
                        {
                            PodcastGenresScreen(
                                { dispatchBackAction(onEvent) },
                                { id, title -> dispatchPodcastGenreOpen(onEvent, id, title) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.PodcastGenreDetail ->
                        {
                            // Unlike most branches, this one calls dispatchOpenPodcastGenres for its
                            // first callback, not dispatchBackAction.
                            PodcastGenreScreen(
                                screen.genreId,
                                screen.title,
                                { dispatchOpenPodcastGenres(onEvent) },
                                { model -> dispatchPodcastOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioGroup ->
                        {
                            // Passes title, groupId and groupType from the event, in that order,
                            // ahead of the callbacks.
                            RadioGroupScreen(
                                screen.title,
                                screen.groupId,
                                screen.groupType,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                { model, value -> dispatchPlayableFlag(onEvent, model, value) },
                                { model -> dispatchPlayableSingle(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioTopRadios ->
                        {
                            // The event carries only contentType, which is passed first to the
                            // featured radio screen.
                            FeaturedRadioScreen(
                                screen.contentType,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                { model, value -> dispatchPlayableFlag(onEvent, model, value) },
                                { model -> dispatchPlayableSingle(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioGenres ->
                        {
                            // Genre taps here go through dispatchGenreBrowse, whose final flag is
                            // false, unlike the overlay's dispatchGenreOpen, which passes true.
                            RadioGenresScreen(
                                { dispatchBackAction(onEvent) },
                                { genre -> dispatchGenreBrowse(onEvent, genre) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioFavorites ->
                        {
                            // Favorites, history and recent take a version value from
                            // scaffoldState as their first argument and get only the queue-play
                            // callback, with no flag or report callbacks.
                            RadioFavoritesScreen(
                                scaffoldState.favoritesVersion,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioHistory ->
                        {
                            // History counterpart of the favorites branch, fed historyVersion
                            // instead.
                            RadioHistoryScreen(
                                scaffoldState.historyVersion,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioRecent ->
                        {
                            // Recent counterpart of the favorites branch, fed recentVersion
                            // instead.
                            RadioRecentScreen(
                                scaffoldState.recentVersion,
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.RadioTop ->
                        {
                            // Same callback set as the radio search result branch, but with no
                            // identifying argument taken from the event.
                            RadioTopScreen(
                                { dispatchBackAction(onEvent) },
                                { model, snapshot -> dispatchPlayableWithQueue(onEvent, model, snapshot) },
                                { model, value -> dispatchPlayableFlag(onEvent, model, value) },
                                { model -> dispatchPlayableSingle(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.PodcastFavorites ->
                        {
                            // Podcast and book favorites are the only detail screens given
                            // showToolbarCrown, passed as their last argument.
                            PodcastFavoritesScreen(
                                { dispatchBackAction(onEvent) },
                                { model -> dispatchPodcastOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding,
                                scaffoldState.showToolbarCrown
                            )
                        }

                        is MainUiEvent.BookFavorites ->
                        {
                            // Book taps send OpenBook through dispatchAudioBookOpen, the same path
                            // used by the book collection, genre, search result and author
                            // branches.
                            BookFavoritesScreen(
                                { dispatchBackAction(onEvent) },
                                { model -> dispatchAudioBookOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding,
                                scaffoldState.showToolbarCrown
                            )
                        }

                        is MainUiEvent.PodcastDetail ->
                        {
                            // Episode play reuses dispatchPlayableWithQueue, so an episode and its
                            // list are sent as a PlayRadio event just like radio items.
                            PodcastDetailScreen(
                                screen.model,
                                { dispatchBackAction(onEvent) },
                                { episode, all -> dispatchPlayableWithQueue(onEvent, episode, all) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.BookCollection ->
                        {
                            // Keyed by title and collectionId, in the same order as the radio
                            // collection branch.
                            BookCollectionScreen(
                                screen.title,
                                screen.collectionId,
                                { dispatchBackAction(onEvent) },
                                { model -> dispatchAudioBookOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.BookDetail ->
                        {
                            // LocalContext is read inside this branch, so the data manager is
                            // looked up only while a book detail is shown.
                            val context = LocalContext.current
                            // remember keyed on context keeps one manager instance per context
                            // across recompositions instead of calling get2 on each one.
                            val dataManager = remember(context) { MediaDataManager.get2(context) }
                            // The subscription callback reads the current subscription flag from
                            // the data manager at tap time.
                            BookDetailScreen(
                                screen.model,
                                { dispatchBackAction(onEvent) },
                                { episode, all -> dispatchPlayableWithQueue(onEvent, episode, all) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                { dispatchFavoriteItem(onEvent, screen, dataManager.isFavorite(screen.model)) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.BookGenre ->
                        {
                            // Unlike most branches, this one calls dispatchOpenBookSearch for its
                            // first callback, not dispatchBackAction.
                            BookGenreScreen(
                                screen.title,
                                screen.genreId,
                                { dispatchOpenBookSearch(onEvent) },
                                { model -> dispatchAudioBookOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.BookSearchResult ->
                        {
                            // Book search results are keyed by the query text, like radio search
                            // results.
                            BookSearchResultScreen(
                                screen.query,
                                { dispatchBackAction(onEvent) },
                                { model -> dispatchAudioBookOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        // BooksBrowse (the book search home) and BooksHome (the authors) are
                        // matched by value, not with "is", so they must be single objects.
                        MainUiEvent.BooksBrowse ->
                        {
                            // Four navigation callbacks come first, in order: back, open the
                            // author catalog, open a genre, and start a search.
                            BookSearchScreen(
                                { dispatchBackAction(onEvent) },
                                { dispatchOpenBookCatalog(onEvent) },
                                { genre -> dispatchGenreDetail(onEvent, genre) },
                                { dispatchSearchAction(onEvent) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        MainUiEvent.BooksHome ->
                        {
                            // Author taps go through dispatchAuthorOpen, which sends the author's
                            // id and name.
                            BookAuthorsScreen(
                                { dispatchBackAction(onEvent) },
                                { author -> dispatchAuthorOpen(onEvent, author) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.AuthorBooks ->
                        {
                            // Takes authorId and name from the event, in that order, before the
                            // callbacks.
                            AuthorBooksScreen(
                                screen.authorId,
                                screen.name,
                                { dispatchBackAction(onEvent) },
                                { model -> dispatchAudioBookOpen(onEvent, model) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.FeaturedBrowse ->
                        {
                            // Unlike every other detail branch, this gets neither
                            // detailBottomPadding nor the theme flag; its only spacing is a top
                            // padding of collectionTopPadding.
                            CollectionTabRoute(
                                onEvent,
                                Modifier.fillMaxSize().padding(top = collectionTopPadding)
                            )
                        }

                        is MainUiEvent.TvHome ->
                        {
                            // The TV genres list gets neither export nor reload callbacks; genre
                            // taps send OpenTvGenre with id and title.
                            TvGenresScreen(
                                { dispatchBackAction(onEvent) },
                                { id, title -> dispatchTvGenreOpen(onEvent, id, title) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.TvGenreDetail ->
                        {
                            // Channel taps from the TV genre, TV search and Discover branches all
                            // send OpenTvChannel.
                            TvGenreDetailScreen(
                                screen.genreId,
                                screen.title,
                                { dispatchBackAction(onEvent) },
                                { channel -> dispatchChannelOpen(onEvent, channel) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.TvSearchResult ->
                        {
                            // No query or other field of screen is passed to the TV search screen.
                            TvSearchScreen(
                                { dispatchBackAction(onEvent) },
                                { channel -> dispatchChannelOpen(onEvent, channel) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        is MainUiEvent.Discover ->
                        {
                            // The Discover event shows the TV favorites screen, the only TV branch
                            // here given a reload callback.
                            TvFavoritesScreen(
                                { dispatchBackAction(onEvent) },
                                { channel -> dispatchChannelOpen(onEvent, channel) },
                                onEvent,
                                scaffoldState.isDarkTheme,
                                { dispatchExportAction(onEvent) },
                                { dispatchReloadAction(onEvent) },
                                detailBottomPadding
                            )
                        }

                        else -> {}
                    }
                }
                // Worked example: topOffset 24dp plus bottomOffset 56dp gives an 80dp strip in
                // bannerColor, pinned to the bottom of the outer box.
                val overhang = topOffset + bottomOffset
                // Emitted after the detail box in the same outer Box, so it draws over the bottom
                // of the detail screen; the player strip emitted later covers it in turn.
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(overhang)
                        .background(bannerColor)
                )
            }
            else
            {
                // contentPadding is applied only in this mode; the search and detail modes never
                // read it.
                Box(
                    Modifier.fillMaxSize().background(containerColor)
                        .padding(contentPadding)
                ) {
                    // useCustomContent chooses between the caller's content lambda alone and the
                    // full MainScreenScaffold; the scaffold also receives the same content lambda.
                    if (useCustomContent) {
                        Box(Modifier.fillMaxSize().background(bannerColor)) {
                            // The lambda gets selectedDestination, so the caller decides what each
                            // destination shows.
                            content(scaffoldState.selectedDestination)
                        }
                    } else {
                        // Arguments are positional: state, extraPadding, event callback, modifier,
                        // content, bannerColor and refreshFlow. This class uses refreshFlow only
                        // to pass it here.
                        MainScreenScaffold(
                            scaffoldState,
                            extraPadding,
                            onEvent,
                            Modifier.fillMaxSize().background(containerColor),
                            content,
                            bannerColor,
                            refreshFlow
                        )
                    }
                    // The banner appears only with the built-in scaffold and only while the player
                    // is not FULL; emitted after the scaffold, it lies over the scaffold's bottom
                    // edge.
                    if (!useCustomContent && playerState.uiState != PlayerUiState.FULL) {
                        MainScreenScaffoldBanner(
                            scaffoldState.banner,
                            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                        )
                    }
                }
            }

            // Emitted last in the outer Box and given zIndex 2f, so it draws over the content of
            // every mode. It fills the box but stops bottomOffset above the bottom, and
            // clipToBounds cuts off anything the player draws past that edge.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxSize()
                    .padding(bottom = bottomOffset)
                    .clipToBounds()
                    .zIndex(2f)
            ) {
                // The banner state goes to the player strip in every mode, even when the scaffold
                // banner above is hidden; 0dp is passed after the modifier and
                // collectionTopPadding last.
                MainScreenScaffoldBottom(
                    playerState,
                    scaffoldState.banner,
                    onEvent,
                    bannerColor,
                    Modifier.align(Alignment.BottomCenter),
                    0.dp,
                    collectionTopPadding
                )
            }
        }
    }

    /**
     * Each helper builds one MainEvent and hands it to the onEvent it is given, so none needs
     * instance state and all branches can share them.
     */
    companion object {
        /**
         * Reachable only when showToolbarCrown is true, since renderContent passes null for this
         * callback otherwise.
         */
        private fun dispatchNotificationsAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Notifications)
        }

        /**
         * Wired to the overlay and to every detail screen except the TV genres list and the
         * collection route.
         */
        private fun dispatchExportAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Export)
        }

        /**
         * Sent by the first callback of most detail screens.
         */
        private fun dispatchBackAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Back)
        }

        /**
         * Wired to the overlay and to every detail screen except the TV genres, TV genre detail,
         * TV search and collection route branches.
         */
        private fun dispatchReloadAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Reload)
        }

        /**
         * Used only by the BookGenre branch, in place of Back.
         */
        private fun dispatchOpenBookSearch(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.OpenBookSearch)
        }

        /**
         * Used only by the PodcastGenreDetail branch, in place of Back.
         */
        private fun dispatchOpenPodcastGenres(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.OpenPodcastGenres)
        }

        /**
         * Only the search overlay wires Help.
         */
        private fun dispatchHelpAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Help)
        }

        /**
         * Sent by the overlay's dismiss callback; dispatchDismissAndClose sends it too.
         */
        private fun dispatchDismissAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Dismiss)
        }

        /** Opens the book authors from the book search screen. */
        private fun dispatchOpenBookCatalog(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.OpenBookCatalog)
        }

        /**
         * Only the BooksBrowse branch wires Search.
         */
        private fun dispatchSearchAction(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Search)
        }

        /**
         * Sends two events in a fixed order, Dismiss before Browse, so the handler receives the
         * overlay dismissal first.
         */
        private fun dispatchDismissAndClose(onEvent: (MainEvent) -> Unit) {
            onEvent(MainEvent.Dismiss)
            onEvent(MainEvent.Browse)
        }

        /**
         * Used by the overlay. Builds OpenRadioGroup from the genre name, id, the literal 1 and
         * true; a null name is replaced through orEmpty.
         */
        private fun dispatchGenreOpen(onEvent: (MainEvent) -> Unit, genre: GenreModel) {
            onEvent(
                MainEvent.OpenRadioGroup(
                    genre.name.orEmpty(),
                    genre.id,
                    1,
                    true
                )
            )
        }

        /**
         * Identical to dispatchGenreOpen except that the final flag is false; RadioGenresScreen
         * uses this one.
         */
        private fun dispatchGenreBrowse(onEvent: (MainEvent) -> Unit, genre: GenreModel) {
            onEvent(
                MainEvent.OpenRadioGroup(
                    genre.name.orEmpty(),
                    genre.id,
                    1,
                    false
                )
            )
        }

        /**
         * Overlay collection taps; differs from the genre helpers by passing 2 instead of 1,
         * keeping true as the flag.
         */
        private fun dispatchCollectionOpen(onEvent: (MainEvent) -> Unit, collection: CollectionModel) {
            onEvent(
                MainEvent.OpenRadioGroup(collection.name.orEmpty(), collection.id, 2, true)
            )
        }

        /**
         * Argument order flips here: id first, then name, whereas OpenRadioGroup takes the name
         * first.
         */
        private fun dispatchGenreDetail(onEvent: (MainEvent) -> Unit, genre: GenreModel) {
            onEvent(MainEvent.OpenBookGenre(genre.id, genre.name.orEmpty()))
        }

        /**
         * Same id-then-name order as OpenBookGenre, with a null name again replaced through
         * orEmpty.
         */
        private fun dispatchAuthorOpen(onEvent: (MainEvent) -> Unit, author: AuthorModel) {
            onEvent(MainEvent.OpenAuthorBooks(author.id, author.name.orEmpty()))
        }

        private fun dispatchPlayableWithQueue(
            onEvent: (MainEvent) -> Unit,
            model: PlayableModel,
            snapshot: List<PlayableModel>
        ) {
            // Used for radio items and for podcast and book episodes alike; snapshot is whatever
            // list the screen passes along with the tapped model.
            onEvent(MainEvent.PlayRadio(model, snapshot))
        }

        private fun dispatchPlayableFlag(
            onEvent: (MainEvent) -> Unit,
            model: PlayableModel,
            value: Boolean
        ) {
            // Forwards the model and the boolean from the screen, with the literal 5 between them.
            onEvent(MainEvent.ToggleFavorite(model, 5, value))
        }

        private fun dispatchPlayableSingle(onEvent: (MainEvent) -> Unit, model: PlayableModel) {
            // Wired to the overlay and to the radio screens that take a report callback: search
            // result, collection, group, featured and top.
            onEvent(MainEvent.RadioReport(model))
        }

        private fun dispatchAudioBookOpen(onEvent: (MainEvent) -> Unit, model: AudioBookModel) {
            // Shared by every book list branch, so all book taps produce the same OpenBook event.
            onEvent(MainEvent.OpenBook(model))
        }

        private fun dispatchPodcastOpen(onEvent: (MainEvent) -> Unit, model: PodCastModel) {
            onEvent(MainEvent.OpenPodcast(model))
        }

        private fun dispatchChannelOpen(onEvent: (MainEvent) -> Unit, channel: TvChannelModel) {
            onEvent(MainEvent.OpenTvChannel(channel))
        }

        /**
         * Takes id then title, matching the (id, title) order of the TV genres screen's callback.
         */
        private fun dispatchTvGenreOpen(onEvent: (MainEvent) -> Unit, id: Long, title: String) {
            onEvent(MainEvent.OpenTvGenre(id, title))
        }

        /**
         * Same id-then-title order, matching the podcast genres screen's callback.
         */
        private fun dispatchPodcastGenreOpen(onEvent: (MainEvent) -> Unit, id: Long, title: String) {
            onEvent(MainEvent.OpenPodcastGenre(id, title))
        }

        private fun dispatchFavoriteItem(onEvent: (MainEvent) -> Unit, item: MainUiEvent, value: Boolean) {
            // The cast needs item to be a MainUiEvent.BookDetail, which holds for its only caller,
            // the BookDetail branch passing its smart-cast screen. value is forwarded exactly as
            // isFavorite returned it at tap time.
            onEvent(MainEvent.BookSubscribe((item as MainUiEvent.BookDetail).model, value))
        }
    }

}
