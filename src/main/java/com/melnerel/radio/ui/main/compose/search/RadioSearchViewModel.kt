/*
 * Drives a radio search screen along two separate paths. Collections and genres load at creation,
 * and again on a refresh with an empty query, into the state flow, which ends with isLoading
 * false. Each typed query goes both into that state and into a private query flow. The latest
 * value of that flow selects either an empty page stream or a new Pager over PlayablePagingSource,
 * and the resulting flow is cached in the view model scope. The paging source that the factory
 * last built is remembered, so that refreshSearch can invalidate it and force a reload of the same
 * query.
 */
package com.melnerel.radio.ui.main.compose.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.detail.PlayablePagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

class RadioSearchViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableState = MutableStateFlow(RadioSearchState())
    val state: StateFlow<RadioSearchState> = mutableState

    private val query = MutableStateFlow("")

    /**
     * The pager's factory writes this field and refreshSearch reads it. Volatile makes the latest
     * source visible across threads.
     */
    @Volatile
    private var currentPagingSource: PagingSource<Int, PlayableModel>? = null

    val searchResults: Flow<PagingData<PlayableModel>> = query
        .flatMapLatest { currentQuery ->
            val trimmedQuery = currentQuery.trim()
            // A whitespace-only query such as "  " trims to empty and yields no pages, with no
            // paging source built.
            if (trimmedQuery.isBlank()) {
                flowOf(PagingData.empty())
            } else {
                Pager(
                    config = PagingConfig(
                        pageSize = PAGE_SIZE,
                        prefetchDistance = PREFETCH_DISTANCE,
                        enablePlaceholders = false,
                        initialLoadSize = PAGE_SIZE,
                    ),
                    pagingSourceFactory = SearchPagingSourceFactory(this, trimmedQuery),
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    init {
        loadCollectionsAndGenres()
    }

    fun loadCollectionsAndGenres() {
        val context = getApplication<Application>()
        viewModelScope.launch {
            // isLoading stays true until both requests below finish, because they run one after
            // the other.
            mutableState.update { it.copy(isLoading = true) }
            val collection = withContext(Dispatchers.IO) {
                // A failed load, including an error from blockingFirst, becomes null here and then
                // an empty list, so the state gets no exception.
                runCatching { RetroRadioNetUtils.loadCollections(context, 0, COLLECTION_LIMIT, "radio").blockingFirst() }
                    .getOrNull()
                    ?.listModels
                    // Keep only collections whose type marks them as radio ("1" or "radio")
                    ?.filter {
                        val trimmedType = it.type?.trim()
                        trimmedType == "1" || trimmedType.equals("radio", ignoreCase = true)
                    }
                    ?: emptyList()
            }
            val genres = withContext(Dispatchers.IO) {
                runCatching { RetroRadioNetUtils.loadAllGenres(context, "radio").blockingFirst() }
                    .getOrNull()
                    ?.listModels
                    ?: emptyList()
            }
            mutableState.update {
                it.copy(
                    collections = collection,
                    genres = genres,
                    isLoading = false,
                )
            }
        }
    }

    fun updateQuery(value: String) {
        mutableState.update { it.copy(query = value) }
        // Setting the same text again is not re-emitted by the StateFlow, so the pager keeps its
        // current source.
        query.value = value
    }

    fun refreshSearch() {
        val currentQuery = mutableState.value.query
        // With no query there are no results to refresh, so the browsing lists are reloaded
        // instead.
        if (currentQuery.isBlank()) {
            loadCollectionsAndGenres()
            return
        }
        // Re-emitting the same string into a StateFlow is ignored, so the current paging source
        // is also invalidated to reload the results.
        query.value = currentQuery
        currentPagingSource?.invalidate()
    }

    private class SearchPagingSourceFactory(
        private val viewModel: RadioSearchViewModel,
        private val query: String,
    ) : () -> PagingSource<Int, PlayableModel> {

        /**
         * Paging calls this for the first load and again after each invalidate.
         */
        override fun invoke(): PagingSource<Int, PlayableModel> {
            return PlayablePagingSource(
                viewModel.getApplication<Application>(),
                query,
            ).also { viewModel.currentPagingSource = it }
        }
    }

    private companion object {
        private const val COLLECTION_LIMIT = 20
        private const val PAGE_SIZE = 20
        private const val PREFETCH_DISTANCE = 30
    }
}
