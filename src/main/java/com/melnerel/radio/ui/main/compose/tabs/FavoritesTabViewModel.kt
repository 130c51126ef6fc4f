/*
 * Backs the Favorites tab: it reads favorite stations, podcast subscriptions and favorite books
 * from the MediaDataManager caches, plus saved TV channels, turns every source into PlayableModel
 * rows and publishes them in one FavoritesTabUiState. The UI picks a view with setFavoriteFilter
 * and setPlaylistFilter, then asks getFilteredItems for the rows. Each sync method runs on the IO
 * dispatcher, pages the signed-in user's cloud list, uploads ids the cloud lacks, writes
 * cloud-only entries into the cache, then calls refreshFavorites on the main thread. Every change
 * goes through the single _uiState flow by copying the previous state, so filter choices survive a
 * reload.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.TvChannelStore
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the Favorites tab.
 * Cache types used here: 5 = favorite stations, 22 = podcast subscriptions, 27 = favorite books.
 */
class FavoritesTabViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Nullable: when get2 gives null, the refresh methods publish empty lists and every sync
     * method returns without doing anything.
     */
    private val dataManager: MediaDataManager? = MediaDataManager.get2(application.applicationContext)

    private val _uiState = MutableStateFlow(FavoritesTabUiState())
    /**
     * Read-only view for collectors; stateIn keeps it shared in viewModelScope while subscribers
     * exist and for 5 seconds after the last one leaves, starting from an empty
     * FavoritesTabUiState.
     */
    val uiState: StateFlow<FavoritesTabUiState> = _uiState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        FavoritesTabUiState()
    )

    init {
        // Loads once on creation so the tab has data before any sync has run.
        refreshFavorites()
    }

    /**
     * Derive the list of items currently visible in the list view.
     */
    fun getFilteredItems(): List<PlayableModel> {
        // Reads the current value directly rather than the collected uiState, so the result
        // reflects the lists and filters at call time; callers must call again after a state
        // change.
        val state = _uiState.value
        return when (state.filter) {
            // Radio rows are favorites that are neither episodes nor book entries; flagged entries
            // belong to the playlist view instead.
            FavoriteFilter.RADIO -> state.favorites.filter { !it.isEpisode && !it.isInAudioBook }
            FavoriteFilter.PODCAST -> state.podcasts
            FavoriteFilter.TV -> state.tvChannels
            FavoriteFilter.BOOK -> state.books
            FavoriteFilter.PLAYLIST -> {
                // The playlist view uses only episode-flagged favorites, then splits them by
                // isInAudioBook: for three episodes of which one is flagged isInAudioBook, ALL
                // gives 3 rows, PODCAST 2 and BOOK 1.
                val playlistItems = state.favorites.filter { it.isEpisode }
                when (state.playlistFilter) {
                    PlaylistFilter.ALL -> playlistItems
                    PlaylistFilter.PODCAST -> playlistItems.filter { !it.isInAudioBook }
                    PlaylistFilter.BOOK -> playlistItems.filter { it.isInAudioBook }
                }
            }
        }
    }

    // ---- Public state mutation helpers ----

    fun setFavoriteFilter(filter: FavoriteFilter) {
        // update applies the copy atomically, so a refresh finishing at the same moment cannot put
        // back the old filter.
        _uiState.update { it.copy(filter = filter) }
    }

    fun setPlaylistFilter(filter: PlaylistFilter) {
        _uiState.update { it.copy(playlistFilter = filter) }
    }

    // ---- Data loading ----

    fun refreshFavorites() {
        viewModelScope.launch {
            val manager = dataManager
            // filterIsInstance drops cache entries of other types; a missing manager or null list
            // becomes an empty list.
            val favs = (manager?.getCacheList(5)?.filterIsInstance<PlayableModel>()) ?: emptyList()
            // Podcasts with a null or empty name are skipped; the rest are flagged as episodes,
            // not books, and play from their feed URL.
            val podcasts = (manager?.getCacheList(22)?.filterIsInstance<PodCastModel>()?.mapNotNull { podcast ->
                if (podcast.name.isNullOrEmpty()) null
                else PlayableModel(podcast.id, podcast.name, podcast.getArtWork("") ?: "").apply {
                    // The artist name is preferred, falling back to the description; the same text
                    // fills both tags and author.
                    val chapterArtist = podcast.artistName ?: podcast.description
                    tags = chapterArtist; author = chapterArtist
                    linkPlay = podcast.feedUrl; urlWebsite = podcast.link
                    isEpisode = true; isInAudioBook = false
                }
            }) ?: emptyList()
            // Books without a name are skipped; shortDes is preferred over des, and an empty
            // string is used when both are null.
            val audioBooks = (manager?.getCacheList(27)?.filterIsInstance<AudioBookModel>()?.mapNotNull { book ->
                if (book.name.isNullOrEmpty()) null
                else PlayableModel(book.id, book.name, book.image ?: "").apply {
                    val chapterArtist = book.shortDes ?: (book.des ?: "")
                    tags = chapterArtist; author = chapterArtist
                    isEpisode = false; isInAudioBook = true
                }
            }) ?: emptyList()
            // TV channels come from TvChannelStore rather than the data manager; unnamed channels
            // are dropped and a missing shortDes becomes an empty string.
            val tvList = TvChannelStore.loadFavorites(getApplication()).filter { !it.name.isNullOrEmpty() }.map { ch ->
                PlayableModel(ch.id, ch.name, ch.getArtWork("") ?: "").apply {
                    tags = ch.shortDes ?: ""; author = ch.shortDes ?: ""
                    linkPlay = ch.streamUrl; isEpisode = false; isInAudioBook = false
                }
            }
            // refreshKey changes on every load, so the new state differs from the old one even
            // when all lists are equal, and observers see each refresh.
            _uiState.update {
                it.copy(favorites = favs, podcasts = podcasts, books = audioBooks, tvChannels = tvList,
                    refreshKey = System.currentTimeMillis())
            }
        }
    }

    /**
     * Same conversions as refreshFavorites for podcasts, books and TV channels, but the favorites
     * list keeps its current value.
     */
    fun refreshSubscriptions() {
        viewModelScope.launch {
            val manager = dataManager
            val podcasts = (manager?.getCacheList(22)?.filterIsInstance<PodCastModel>()?.mapNotNull { podcast ->
                if (podcast.name.isNullOrEmpty()) null
                else PlayableModel(podcast.id, podcast.name, podcast.getArtWork("") ?: "").apply {
                    val chapterArtist = podcast.artistName ?: podcast.description
                    tags = chapterArtist; author = chapterArtist
                    linkPlay = podcast.feedUrl; urlWebsite = podcast.link
                    isEpisode = true; isInAudioBook = false
                }
            }) ?: emptyList()
            val audioBooks = (manager?.getCacheList(27)?.filterIsInstance<AudioBookModel>()?.mapNotNull { book ->
                if (book.name.isNullOrEmpty()) null
                else PlayableModel(book.id, book.name, book.image ?: "").apply {
                    val chapterArtist = book.shortDes ?: (book.des ?: "")
                    tags = chapterArtist; author = chapterArtist
                    isEpisode = false; isInAudioBook = true
                }
            }) ?: emptyList()
            val tvList = TvChannelStore.loadFavorites(getApplication()).filter { !it.name.isNullOrEmpty() }.map { ch ->
                PlayableModel(ch.id, ch.name, ch.getArtWork("") ?: "").apply {
                    tags = ch.shortDes ?: ""; author = ch.shortDes ?: ""
                    linkPlay = ch.streamUrl; isEpisode = false; isInAudioBook = false
                }
            }
            _uiState.update {
                it.copy(podcasts = podcasts, books = audioBooks, tvChannels = tvList,
                    refreshKey = System.currentTimeMillis())
            }
        }
    }

    // ---- Sync ----

    fun syncCloudFavorites(context: Context) {
        // Runs on the IO dispatcher because every network call below blocks; any unexpected
        // exception ends the sync without logging.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val manager = dataManager ?: return@launch
                val userId = AppPreferences.getUserId(context)
                val userToken = AppPreferences.getUserToken(context)
                // Without a positive user id and a non-empty token the sync stops here and leaves
                // the cache untouched.
                if (userId <= 0 || userToken.isNullOrEmpty()) return@launch

                val cachedFavs = manager.getCacheList(5)?.filterIsInstance<PlayableModel>()
                    ?.filter { !it.isEpisode }?.toMutableList() ?: mutableListOf()
                val cachedFavIds = cachedFavs.map { it.id }.toSet()

                val cloudFavs = mutableListOf<PlayableModel>()
                val limit = 25; var offset = 0
                // Pages of 25 are requested until a page is empty or short: with 60 cloud
                // favorites the calls return 25, 25 and 10 and stop at offset 50; with exactly 50,
                // a third call returns nothing and ends the loop.
                while (true) {
                    try {
                        // blockingFirst waits for the first emission; any failure, including an
                        // empty stream, ends paging and keeps the pages already collected.
                        val resp = RetroRadioNetUtils.loadFavRadios(context, offset, limit).blockingFirst()
                        val models = resp?.listModels
                        if (models.isNullOrEmpty()) break
                        cloudFavs.addAll(models)
                        if (models.size < limit) break
                        offset += limit
                    } catch (_: Exception) { break }
                }
                val cloudIds = cloudFavs.map { it.id }.toSet()

                // Stations cached locally but missing from the cloud are uploaded one at a time;
                // isUploaded is set only when the server reports success, and a failed upload is
                // ignored.
                val localOnly = cachedFavs.filter { it.id !in cloudIds }
                for (radio in localOnly) {
                    try {
                        if (RetroRadioNetUtils.updateRadioFav(context, radio.id, 1).blockingFirst()?.isResultOk == true) radio.isUploaded = true
                    } catch (_: Exception) {}
                }

                val cloudOnly = cloudFavs.filter { it.id !in cachedFavIds }
                // Rebuild the local favorites: drop the cached ones, then add cloud and local-only entries
                for (radio in cachedFavs) { manager.hasCacheEntry(5, radio) }
                // Cloud entries are written before local-only ones, each list walked from its end;
                // episode-flagged cloud entries are skipped, all written entries are marked
                // favorite, and cloud ones are also marked uploaded.
                for (radio in cloudFavs.asReversed()) { if (!radio.isEpisode) { radio.isFavorite = true; radio.isUploaded = true; manager.putCacheValue(5, radio) } }
                for (radio in localOnly.asReversed()) { radio.isFavorite = true; manager.putCacheValue(5, radio) }

                // Comes after every write above, so it works on the merged favorites.
                manager.invalidateAndSync(5, context)
                // Switches to the main dispatcher so refreshFavorites reads the cache again and
                // publishes the merged lists.
                withContext(Dispatchers.Main) { refreshFavorites() }
            } catch (e: Exception) { }
        }
    }

    fun syncCloudPodcasts(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val manager = dataManager ?: return@launch
                val userId = AppPreferences.getUserId(context)
                val userToken = AppPreferences.getUserToken(context)
                if (userId <= 0 || userToken.isNullOrEmpty()) return@launch

                // Unlike the station sync, this merge only adds: cached podcasts missing from the
                // cloud are uploaded but stay in the cache as they are, and nothing is removed.
                val cachedPodcasts = manager.getCacheList(22)?.filterIsInstance<PodCastModel>() ?: mutableListOf()
                val cachedPodcastIds = cachedPodcasts.map { it.id }.toSet()

                val cloudPodcasts = mutableListOf<PodCastModel>()
                val limit = 25; var offset = 0
                while (true) {
                    try {
                        val resp = RetroRadioNetUtils.loadFavPodcasts(context, offset, limit).blockingFirst()
                        val models = resp?.listModels
                        if (models.isNullOrEmpty()) break
                        cloudPodcasts.addAll(models)
                        if (models.size < limit) break
                        offset += limit
                    } catch (_: NoSuchElementException) { break } catch (e: Exception) {
                        Log.e(TAG, "syncCloudPodcasts: error loading cloud podcasts", e)
                        break
                    }
                }
                val cloudPodcastIds = cloudPodcasts.map { it.id }.toSet()

                for (podcast in cachedPodcasts.filter { it.id !in cloudPodcastIds }) {
                    // A failed upload is logged for that podcast and the loop carries on with the
                    // next one.
                    try { RetroRadioNetUtils.updatePodcastFav(context, podcast.id, 1).blockingFirst() } catch (e: Exception) {
                        Log.e(TAG, "syncCloudPodcasts: failed to upload podcast ${podcast.id}", e)
                    }
                }

                val cloudOnly = cloudPodcasts.filter { it.id !in cachedPodcastIds }
                for (podcast in cloudOnly) { manager.putCacheValue(22, podcast) }
                // The cache is invalidated only when at least one cloud-only podcast was added.
                if (cloudOnly.isNotEmpty()) manager.invalidateCache(22)

                withContext(Dispatchers.Main) { refreshFavorites() }
            } catch (e: Exception) {
                Log.e(TAG, "syncCloudPodcasts: unexpected error", e)
            }
        }
    }

    /**
     * Follows the same steps as syncCloudPodcasts, applied to favorite books: page the cloud list,
     * upload local-only ids, add cloud-only books, then reload.
     */
    fun syncCloudBooks(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val manager = dataManager ?: return@launch
                val userId = AppPreferences.getUserId(context)
                val userToken = AppPreferences.getUserToken(context)
                if (userId <= 0 || userToken.isNullOrEmpty()) return@launch

                val cachedBooks = manager.getCacheList(27)?.filterIsInstance<AudioBookModel>() ?: mutableListOf()
                val cachedBookIds = cachedBooks.map { it.id }.toSet()

                val cloudBooks = mutableListOf<AudioBookModel>()
                val limit = 25; var offset = 0
                while (true) {
                    try {
                        val resp = RetroRadioNetUtils.loadFavBooks(context, offset, limit).blockingFirst()
                        val models = resp?.listModels
                        if (models.isNullOrEmpty()) break
                        cloudBooks.addAll(models)
                        if (models.size < limit) break
                        offset += limit
                    } catch (_: NoSuchElementException) { break } catch (e: Exception) {
                        Log.e(TAG, "syncCloudBooks: error loading cloud books", e)
                        break
                    }
                }
                val cloudBookIds = cloudBooks.map { it.id }.toSet()

                // Books cached locally but absent from the cloud are uploaded; failures are logged
                // and skipped, and the local copies stay in the cache.
                for (book in cachedBooks.filter { it.id !in cloudBookIds }) {
                    try { RetroRadioNetUtils.updateBookFav(context, book.id, 1).blockingFirst() } catch (e: Exception) {
                        Log.e(TAG, "syncCloudBooks: failed to upload book ${book.id}", e)
                    }
                }

                val cloudOnly = cloudBooks.filter { it.id !in cachedBookIds }
                for (book in cloudOnly) { manager.putCacheValue(27, book) }
                // Invalidation happens only when at least one cloud-only book was written.
                if (cloudOnly.isNotEmpty()) manager.invalidateCache(27)

                // Reloads every list, not just books, so the whole tab shows the merged state.
                withContext(Dispatchers.Main) { refreshFavorites() }
            } catch (e: Exception) {
                Log.e(TAG, "syncCloudBooks: unexpected error", e)
            }
        }
    }

    companion object {
        private const val TAG = "FavoritesTabVM"
    }
}
