package com.melnerel.radio.ui.main.compose.tabs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.preference.PreferenceManager
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.dataMng.GenreRecommender
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.ui.main.compose.paging.AudioBookPagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

@OptIn(ExperimentalCoroutinesApi::class)
class BooksTabViewModel(private val application: Application) : AndroidViewModel(application) {

    private val filterState = MutableStateFlow(BookFeedFilter.NEWEST)
    private val collectionsState = MutableStateFlow<List<CollectionModel>>(emptyList())
    private val recentSelectedState = MutableStateFlow(false)
    private val recentBooksState = MutableStateFlow<List<AudioBookModel>>(emptyList())
    // Timestamp bumped by refresh() to rebuild the pager
    private val refreshTrigger = MutableStateFlow(System.currentTimeMillis())

    /**
     * WhileSubscribed(5_000) keeps the combine alive for 5 s after the last collector leaves, so
     * short UI restarts do not rebuild it. The default BooksTabUiState() is shown until the first
     * emission.
     */
    val uiState: StateFlow<BooksTabUiState> = combine(
        filterState,
        collectionsState,
        recentSelectedState,
        recentBooksState
    ) { filter, collections, isRecentSelected, recentBooks ->
        BooksTabUiState(
            filter = filter,
            collections = collections,
            isShowingRecently = isRecentSelected,
            recentBooks = recentBooks
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BooksTabUiState())

    // Use flatMapLatest to create a fresh Pager whenever the filter or refresh trigger changes.
    val pagingData: Flow<PagingData<AudioBookModel>> = combine(
        filterState,
        refreshTrigger
    ) { filter, trigger -> trigger }
        .flatMapLatest { trigger ->
            val filter = filterState.value
            // RECENT builds the same newest-sorted source as NEWEST, but without an offset. The
            // recent list shown on screen comes from recentBooksState.
            if (filter == BookFeedFilter.RECENT) {
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 5,
                        enablePlaceholders = false,
                        initialLoadSize = 20,
                        maxSize = 200
                    ),
                    pagingSourceFactory = {
                        AudioBookPagingSource(
                            context = application,
                            albumId = 0L,
                            categoryId = 0L,
                            keyword = "",
                            sourceType = 1,
                            timestamp = trigger
                        )
                    }
                ).flow
            } else {
                // sourceType: 0=trending, 1=newest
                val offset = if (filter == BookFeedFilter.TRENDING) {
                    // The offset is picked once per Pager build, outside the factory, so every
                    // page and every invalidation of that Pager reuse it. Only a refresh or a
                    // switch back to TRENDING draws a new one.
                    GenreRecommender.randomOffset(15, 20)
                } else {
                    0
                }

                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 5,
                        enablePlaceholders = false,
                        initialLoadSize = 20,
                        maxSize = 200
                    ),
                    pagingSourceFactory = {
                        AudioBookPagingSource(
                            context = application,
                            albumId = 0L,
                            categoryId = 0L,
                            keyword = "",
                            sourceType = if (filter == BookFeedFilter.TRENDING) 0 else 1,
                            startOffset = offset,
                            timestamp = trigger
                        )
                    }
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    /**
     * Both loads start at construction, so collections and history are ready before any filter is
     * chosen.
     */
    init {
        loadCollections()
        loadRecentBooks()
    }

    /**
     * Load audiobook collections (type=15) for the Collections row.
     *
     * Only collections whose type is "4" or "audiobook" are kept.
     *
     * Priority: 1) Cached list from the data manager, 2) Fresh fetch from API.
     * forceFromServer=true skips the cache.
     */
    fun loadCollections(forceFromServer: Boolean = false) {
        viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                val dataManager = MediaDataManager.get2(application)

                // Ensure the type=15 cache is loaded into memory.
                dataManager.refreshType(15)

                // Cached list, audiobook collections only
                val fromCache = (dataManager.getCacheList(15)?.filterIsInstance<CollectionModel>() ?: emptyList()).filter { collection ->
                    val type = collection.type?.trim()
                    // The type is trimmed first, and a null type matches neither check, so it is
                    // dropped.
                    type == "4" || type.equals("audiobook", ignoreCase = true)
                }

                // If cache exists and we're not forcing a refresh, use it immediately
                if (!forceFromServer && fromCache.isNotEmpty()) {
                    return@withContext fromCache
                }

                // Fetch fresh data from API
                return@withContext try {
                    val response = RetroRadioNetUtils.loadCollections(
                        application,
                        0,      // page: always refresh from first page
                        24,     // limit
                        "audiobook"
                    ).blockingFirst() as ResultModel<CollectionModel>?
                    val models: List<CollectionModel> = response?.listModels ?: emptyList()
                    // A failed or empty response falls back to the cache. A successful response
                    // whose items are all filtered out yields an empty row, not the cache.
                    if (response != null && response.isResultOk && models.isNotEmpty()) {
                        models.filter { collection ->
                            val type = collection.type?.trim()
                            type == "4" || type.equals("audiobook", ignoreCase = true)
                        }
                    } else {
                        fromCache
                    }
                } catch (_: Throwable) {
                    fromCache
                }
            }
            // The cache can hold more than the 24 items the request asks for, so the row is capped
            // here too.
            collectionsState.value = list.take(24)
        }
    }

    /**
     * Load recently played audiobooks from SharedPreferences.
     */
    fun loadRecentBooks() {
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(application)
                val json = prefs.getString("audiobook_history", "[]") ?: "[]"
                // Corrupt JSON is treated as an empty history, not as an error.
                val array = try { JSONArray(json) } catch (_: Exception) { JSONArray() }
                val result = ArrayList<AudioBookModel>(array.length())
                for (i in 0 until array.length()) {
                    // Entries that are not objects are skipped.
                    val obj = array.optJSONObject(i) ?: continue
                    // A missing or non-numeric id becomes 0.
                    val bookId = obj.optString("id", "0").toLongOrNull() ?: 0L
                    val model = AudioBookModel(
                        bookId,
                        obj.optString("name", ""),
                        obj.optString("image", "")
                    ).apply {
                        shortDes = obj.optString("short_des", "")
                        des = obj.optString("des", "")
                        // Tags are assigned only when the key exists, so the model's own default
                        // stays otherwise.
                        if (obj.has("tags")) tags = obj.optString("tags", "")
                    }
                    result.add(model)
                }
                result as List<AudioBookModel>
            }
            recentBooksState.value = items
        }
    }

    /**
     * StateFlow drops equal values, so two calls within the same millisecond rebuild the Pager
     * only once. The timestamp also reaches the source as its timestamp.
     */
    fun refresh() {
        // Bump the trigger timestamp → causes pagingData to re-emit a fresh Pager.
        refreshTrigger.value = System.currentTimeMillis()
    }

    fun reloadRecentBooks() {
        loadRecentBooks()
    }

    /**
     * Switch the book feed filter.
     * For RECENT: re-read SharedPreferences so the list is always up to date.
     */
    fun selectFilter(filter: BookFeedFilter) {
        // This flag must stay equal to filter == RECENT.
        recentSelectedState.value = filter == BookFeedFilter.RECENT
        // Selecting the already active filter emits nothing, so pagingData keeps its current
        // Pager. Use refresh() to force a rebuild.
        filterState.value = filter

        if (filter == BookFeedFilter.RECENT) {
            // History is re-read every time RECENT is chosen, so books played since the last read
            // appear.
            loadRecentBooks()
        }
        // For TRENDING and NEWEST, pagingData will automatically switch
        // because it reacts to filterState changes.
    }
}
