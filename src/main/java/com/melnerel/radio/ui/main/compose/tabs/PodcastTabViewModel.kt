/*
 * Holds the podcast tab's state: the selected feed filter, a paged podcast list and a genre list.
 * The filter flow drives both uiState and pagingData, so each filter emission rebuilds the Pager
 * while uiState mirrors the filter. Genres are fetched once at construction through an RxJava
 * call. Its subscription is kept in a CompositeDisposable until onCleared disposes it.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.ui.main.compose.paging.PodCastPagingSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PodcastTabViewModel(application: Application) : AndroidViewModel(application) {
    private val feedFilterState = MutableStateFlow(PodcastFeedFilter.TRENDING)

    val feedFilter: StateFlow<PodcastFeedFilter> = feedFilterState.asStateFlow()

    /**
     * Keeps the mapped state alive for 5 seconds after the last collector leaves, so a quick
     * configuration change reuses it instead of restarting. Until the first emission, readers see
     * the default PodcastTabUiState().
     */
    val uiState: StateFlow<PodcastTabUiState> = feedFilterState.map { filter ->
        PodcastTabUiState(
            filter = filter
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        PodcastTabUiState()
    )

    private val disposables = CompositeDisposable()

    private val genresState = MutableStateFlow<List<GenreModel>>(emptyList())
    val genres: StateFlow<List<GenreModel>> = genresState.asStateFlow()

    /**
     * flatMapLatest cancels the previous Pager's flow when the filter changes, and cachedIn keeps
     * loaded pages in viewModelScope so a new collector reuses them. Paging requires maxSize to be
     * at least pageSize plus twice prefetchDistance: 20 + 2 × 30 = 80, which fits within 100. Past
     * 100 items, distant pages are dropped.
     */
    val pagingData: Flow<PagingData<PodCastModel>> =
        feedFilterState.flatMapLatest { filter ->
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 30,
                    enablePlaceholders = false,
                    initialLoadSize = 20,
                    maxSize = 100
                ),
                pagingSourceFactory = PodcastPagingSourceFactory(this)
            ).flow
        }.cachedIn(viewModelScope)

    init {
        loadGenres()
    }

    private fun loadGenres() {
        // The request runs on the io scheduler and results arrive on the main thread, which is
        // where genresState is written.
        val disposable = RetroRadioNetUtils.loadNewGenres(
            getApplication<Application>(), "podcast", 0, 20
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleGenreResult(it) },
                { ignoreError(it) }
            )
        disposables.add(disposable)
    }

    private fun handleGenreResult(result: ResultModel<GenreModel>?) {
        // A null or failed result leaves the previous list in place, while a missing list becomes
        // empty.
        if (result != null && result.isResultOk) {
            genresState.value = result.listModels ?: emptyList()
        }
    }

    // Failures while loading genres are ignored; the list stays as it was.
    private fun ignoreError(t: Throwable?) {
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops a pending genre request from delivering after the ViewModel is gone.
        disposables.dispose()
    }

    // Creates a new paging source for each Pager generation.
    class PodcastPagingSourceFactory(private val model: PodcastTabViewModel) : () -> PagingSource<Int, PodCastModel> {
        override fun invoke(): PagingSource<Int, PodCastModel> {
            // Uses the application context, so the source holds no Activity.
            return PodCastPagingSource(model.getApplication<Application>())
        }
    }
}
