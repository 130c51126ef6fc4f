/*
 * Backs the radio tab: a paged station feed chosen by the current filter, and one UI state that
 * merges the featured lists, the history and a loading flag. Each filter change in filterFlow
 * makes flatMapLatest switch to a new Pager, or to an empty feed for history, and cachedIn keeps
 * the loaded pages in viewModelScope. Both featured lists are fetched over RxJava on the io
 * scheduler and handled on the main thread, where favorite flags are updated and the list is
 * ranked by genre before it is written to a state flow. History is parsed from default shared
 * preferences in a coroutine, and onCleared disposes every Rx subscription.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.app.Application
import android.content.pm.PackageManager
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
import com.melnerel.radio.model.HomeModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.paging.PlayablePagingSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray

class RadioTabViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Holds the subscriptions from loadDiscover and loadEditorChoices so that onCleared can cancel
     * any request still in flight.
     */
    private val disposables = CompositeDisposable()
    /**
     * Computed once at construction and reused by rankByGenre for both featured lists.
     */
    private val categoryMap = GenreRecommender.countGenreTags(application)
    private val filterFlow = MutableStateFlow(RadioFeedFilter.NEWEST)
    /**
     * True on devices with the leanback feature; it shrinks the paging window and changes the
     * startup loading in init.
     */
    private val leanback = application.packageManager.hasSystemFeature(
        PackageManager.FEATURE_LEANBACK
    )

    // The history filter is not paged; it is loaded from local preferences instead.
    val pagingFlow = filterFlow
        .flatMapLatest { filter ->
            if (filter != RadioFeedFilter.HISTORY) {
                // Trending starts paging at a key from GenreRecommender.randomOffset(30, 20);
                // every other paged filter starts at key 0.
                val randomOffset = if (filter == RadioFeedFilter.TRENDING)
                    GenreRecommender.randomOffset(30, 20)
                else 0
                // A fresh Pager is built per filter value. On leanback the first load asks for 6
                // items instead of 20 and prefetch fires 3 items from the end instead of 5;
                // maxSize 200 lets paging drop old pages.
                Pager(
                    PagingConfig(
                        pageSize = 20,
                        prefetchDistance = if (leanback) 3 else 5,
                        enablePlaceholders = false,
                        initialLoadSize = if (leanback) 6 else 20,
                        maxSize = 200,
                    ),
                ) {
                    PlayablePagingSource(
                        getApplication(),
                        isPopular = filter == RadioFeedFilter.TRENDING,
                        initialKey = randomOffset,
                    )
                }.flow
            } else {
                // Emits an empty feed so the paged list clears while history is shown from
                // uiState.history.
                flowOf(PagingData.empty())
            }
        }
        .cachedIn(viewModelScope)

    /**
     * Only records the selection; nothing in this class reloads when it changes.
     */
    private val contentTypeFlow = MutableStateFlow(FeaturedContentType.TOP_BY_FAVORITES)
    private val discoverFlow = MutableStateFlow<kotlin.collections.List<PlayableModel>>(emptyList())
    private val editorChoicesFlow = MutableStateFlow<kotlin.collections.List<PlayableModel>>(emptyList())
    private val historyFlow = MutableStateFlow<kotlin.collections.List<PlayableModel>>(emptyList())
    /**
     * Shared by both featured loads, so whichever request ends first sets it to false even if the
     * other is still running.
     */
    private val loadingFlow = MutableStateFlow(false)

    /**
     * Six flows are merged as two Triples because the typed combine overloads stop at five flows;
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves.
     */
    val uiState: StateFlow<RadioTabUiState> = combine(
        combine(filterFlow, contentTypeFlow, loadingFlow) { a, b, c -> Triple(a, b, c) },
        combine(discoverFlow, editorChoicesFlow, historyFlow) { a, b, c -> Triple(a, b, c) },
    ) { (filter, contentType, loading), (discover, editorChoices, history) ->
        RadioTabUiState(
            filter = filter,
            featuredContentType = contentType,
            topByFavorites = discover,
            recommended = editorChoices,
            history = history,
            isLoadingFeatured = loading,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = RadioTabUiState(),
    )

    init {
        // On leanback the featured loads wait 500 ms, and history is not loaded at startup; it
        // loads only when setFilter selects HISTORY.
        if (leanback) {
            viewModelScope.launch {
                delay(500)
                loadDiscover()
                loadEditorChoices()
            }
        } else {
            loadDiscover()
            loadEditorChoices()
            loadHistory()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending requests so that no observer writes to the flows after the ViewModel is
        // gone.
        disposables.dispose()
    }

    fun setContentType(type: FeaturedContentType) {
        contentTypeFlow.value = type
    }

    fun setFilter(filter: RadioFeedFilter) {
        filterFlow.value = filter
        // History is re-read on every selection of its filter, so stations added since the last
        // read appear.
        if (filter == RadioFeedFilter.HISTORY) loadHistory()
    }

    fun loadDiscover() {
        // Skips the request once data exists; an empty or failed result leaves the list empty, so
        // a later call tries again.
        if (discoverFlow.value.isNotEmpty()) return
        loadingFlow.value = true
        // A random start offset with a page of 20, so repeated sessions can show different top
        // stations.
        val offset = GenreRecommender.randomOffset(15, 20)
        disposables.add(
            RetroRadioNetUtils.loadTopByFavoritesRadios(application, offset, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ResultModel<PlayableModel>>() {
                    override fun onNext(result: ResultModel<PlayableModel>) {
                        // Only an OK result with a non-empty list replaces the value; otherwise
                        // just the loading flag is cleared.
                        result.listModels?.takeIf { result.isResultOk() && it.isNotEmpty() }
                            ?.let {
                                // If get2 returns null the flags are not updated, but the list is
                                // still ranked and published.
                                MediaDataManager.get2(application)?.updateFavoriteFlags(
                                    it,
                                    17,
                                )
                                discoverFlow.value =
                                    GenreRecommender.rankByGenre(it, categoryMap)
                            }
                        loadingFlow.value = false
                    }

                    // Errors are swallowed; the list stays empty, so the next loadDiscover
                    // retries.
                    override fun onError(e: Throwable) {
                        loadingFlow.value = false
                    }

                    override fun onComplete() {
                        loadingFlow.value = false
                    }
                }),
        )
    }

    fun loadEditorChoices() {
        // Same guard as loadDiscover: once editor choices are loaded, later calls do nothing.
        if (editorChoicesFlow.value.isNotEmpty()) return
        loadingFlow.value = true
        disposables.add(
            RetroRadioNetUtils.loadHomeRadios(application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ResultModel<HomeModel>>() {
                    override fun onNext(result: ResultModel<HomeModel>) {
                        if (result.isResultOk()) {
                            // Only listEditorChoices of the first HomeModel is used.
                            result.firstModel()
                                ?.listEditorChoices
                                ?.takeIf { it.isNotEmpty() }
                                ?.let {
                                    MediaDataManager.get2(application)?.updateFavoriteFlags(
                                        it,
                                        5,
                                    )
                                    editorChoicesFlow.value =
                                        GenreRecommender.rankByGenre(it, categoryMap)
                                }
                        }
                        loadingFlow.value = false
                    }

                    override fun onError(e: Throwable) {
                        loadingFlow.value = false
                    }

                    override fun onComplete() {
                        loadingFlow.value = false
                    }
                }),
        )
    }

    fun loadHistory() {
        // viewModelScope runs on the main dispatcher by default, so the preference read and the
        // parsing happen there.
        viewModelScope.launch {
            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(application)
                // A missing key falls back to "[]" and yields an empty history.
                val json = prefs.getString("radio_history", "[]") ?: "[]"
                val jsonArray = JSONArray(json)
                val list = arrayListOf<PlayableModel>()
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    // Entries with a non-empty urlWebsite are skipped; only the others become
                    // PlayableModel items.
                    if (obj.optString("urlWebsite").isNullOrEmpty()) {
                        // The id is read as a string and parsed, so "42" or 42 gives 42L, while a
                        // missing or non-numeric id gives 0L.
                        val model = PlayableModel(
                            obj.optString("id", "0").toLongOrNull() ?: 0L,
                            obj.optString("name", ""),
                            obj.optString("image", ""),
                        )
                        // Optional fields are set only when present and non-empty, so
                        // PlayableModel keeps its own values otherwise.
                        obj.optString("author").let { if (!it.isNullOrEmpty()) model.author = it }
                        obj.optString("tags").let { if (!it.isNullOrEmpty()) model.tags = it }
                        obj.optString("linkPlay").let { if (!it.isNullOrEmpty()) model.linkPlay = it }
                        obj.optString("sourceRadio").let { if (!it.isNullOrEmpty()) model.sourceRadio = it }
                        list.add(model)
                    }
                }
                if (list.isNotEmpty()) {
                    MediaDataManager.get2(application)?.updateFavoriteFlags(
                        list,
                        5,
                    )
                }
                // The list is always replaced, even when it is empty, so cleared history
                // disappears from the UI.
                historyFlow.value = list
            } catch (e: Exception) {
                e.printStackTrace()
                // Malformed JSON, or an element that is not an object, throws; the whole history
                // is then shown as empty rather than partly parsed.
                historyFlow.value = emptyList()
            }
        }
    }
}
