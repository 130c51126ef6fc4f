/*
 * Holds the TV tab's state: the selected country, the sort filter, a rebuilt stream of channel
 * pages, the locally stored favourite channels, genres and countries. Init restores the filters
 * from AppPreferences and starts the loads. Each later change to _state rebuilds the Pager through
 * flatMapLatest. RxJava network calls deliver their results to the main thread, while reads of the
 * channel store and the asset file run on ExecutorManager's io executor; both paths write into the
 * internal StateFlows. The private top-level helpers at the end do the result handling and asset
 * parsing, writing straight into those internal flows.
 */
package com.melnerel.radio.ui.main.compose.tabs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.TvChannelStore
import com.melnerel.radio.model.CountryModel
import com.melnerel.radio.model.GenreModel
import com.melnerel.radio.model.TvChannelModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.paging.TvChannelListPagingSource
import com.melnerel.radio.ui.main.compose.paging.TvChannelPagingSourceTv
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel для TV каналов - Compose-friendly
 */
class TvTabViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Single source for the filters; pagingData is derived from it, so any update here that emits
     * a new value discards the current Pager and starts a new one.
     */
    private val _state = MutableStateFlow(TvTabUiState())
    val stateFlow: StateFlow<TvTabUiState> = _state.asStateFlow()

    /**
     * Holds every Rx subscription started here so that onCleared can dispose them together;
     * coroutine work is tied to viewModelScope instead.
     */
    private val disposables = CompositeDisposable()

    /**
     * Internal rather than private so the top-level helpers below can write it; it stays empty
     * until a genre response with isResultOk arrives.
     */
    internal val _genres = MutableStateFlow<List<GenreModel>>(emptyList())
    val genresFlow: StateFlow<List<GenreModel>> = _genres.asStateFlow()
    
    /**
     * Filled either from the filtered asset list after a network reply or from the unfiltered
     * asset list after a network error.
     */
    internal val _countries = MutableStateFlow<List<CountryModel>>(emptyList())
    val countriesFlow: StateFlow<List<CountryModel>> = _countries.asStateFlow()
    
    // Кэш ID каналов из TvChannelStore для O(1) проверки избранного
    internal val _channelIds = MutableStateFlow<Set<Long>>(emptySet())
    val channelIdsFlow: StateFlow<Set<Long>> = _channelIds.asStateFlow()
    
    // Список каналов из TvChannelStore
    internal val _tvChannels = MutableStateFlow<List<TvChannelModel>>(emptyList())
    val tvChannelsFlow: StateFlow<List<TvChannelModel>> = _tvChannels.asStateFlow()
    
    // Снапшот списка каналов
    private val channelList = mutableListOf<TvChannelModel>()

    /**
     * Pager:
     * - кэширует данные
     * - использует встроенный prefetch Paging3.
     */
    val pagingData: Flow<PagingData<TvChannelModel>> = _state
        .flatMapLatest { state ->
            val context = getApplication<Application>()
            // Leanback devices get a smaller first load (6) and prefetch distance (3) and a
            // separate paging source type; other devices load 20 and prefetch 30. maxSize 200
            // drops pages once ten 20-item pages are held. The country goes as the country; the
            // sources' category is the search text, so no text is sent.
            val isTv = context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)
            // A fresh Pager per state emission; cachedIn keeps the latest flow's pages in
            // viewModelScope so collectors that resubscribe get them without a new load.
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = if (isTv) 3 else 30,
                    enablePlaceholders = false,
                    initialLoadSize = if (isTv) 6 else 20,
                    maxSize = 200
                ),
                pagingSourceFactory = {
                    if (isTv) {
                        // Only the Leanback source takes a channelId argument, which is passed as
                        // null here.
                        TvChannelPagingSourceTv(
                            context = context,
                            country = state.selectedCountry,
                            category = null,
                            typeId = state.sortFilter.ordinal,
                            channelId = null
                        )
                    } else {
                        // The sort filter reaches both sources as its ordinal, the same number
                        // that setSortFilter saves.
                        TvChannelListPagingSource(
                            context = context,
                            country = state.selectedCountry,
                            category = null,
                            typeId = state.sortFilter.ordinal
                        )
                    }
                }
            ).flow
        }
        .cachedIn(viewModelScope)

    /**
     * Restores the filters, then starts loading channels, genres and countries; the restore runs
     * before the first collection of pagingData, so the first Pager already uses the saved values.
     */
    init {
        // Восстанавливаем сохранённые настройки фильтров
        val context = getApplication<Application>()
        // The stored value is an index into TvSortFilter.all(), written as the enum ordinal by
        // setSortFilter, so the two orders must match for the filter to survive a restart.
        val savedSortFilter = AppPreferences.getFilterTv(context)
        val sortFilters = TvSortFilter.all()
        // Any index outside the list, for example a saved 7 when fewer filters exist, falls back
        // to NEWEST.
        val restoredSortFilter = if (savedSortFilter in sortFilters.indices) {
            sortFilters.getOrElse(savedSortFilter) { TvSortFilter.NEWEST }
        } else {
            TvSortFilter.NEWEST
        }
        
        // Восстанавливаем выбранную страну
        var savedCountry = AppPreferences.getTvTabCountryCode(context)
        var savedCountryName: String? = AppPreferences.getTvTabCountryName(context)
        // Codes are compared in lower case, so a saved "DE" becomes "de".
        var normalizedSavedCountry = savedCountry.lowercase(Locale.getDefault())
        
        // Если нет сохранённой страны TV, используем страну из общих настроек
        if (normalizedSavedCountry.isBlank()) {
            // Used when no TV country is saved: with an empty TV code and a general code "FR", the
            // tab starts on "fr".
            val generalCountry = AppPreferences.getSelectedCountryCode(context)
            normalizedSavedCountry = generalCountry.lowercase(Locale.getDefault())
        }
        
        // Нормализуем: если ALL, то название пустое
        if (normalizedSavedCountry.isBlank()) {
            // If both stored codes are blank, the tab starts on "all".
            normalizedSavedCountry = "all"
        }
        // The name falls back to the general setting independently of the code, so a TV code can
        // be paired with the general country's name when the TV name is blank.
        if (savedCountryName.isNullOrBlank()) {
            savedCountryName = AppPreferences.getSelectedCountryName(context)
        }
        // "all" always ends with an empty name, matching what setCountry stores.
        if (normalizedSavedCountry == "all") {
            savedCountryName = null
        }
        val normalizedName = savedCountryName.orEmpty()
        
        // Восстанавливаем состояние фильтров
        _state.update { currentState ->
            currentState.copy(
                sortFilter = restoredSortFilter,
                selectedCountry = normalizedSavedCountry,
                selectedCountryName = normalizedName
            )
        }
        
        // Загружаем сохранённые каналы, жанры и страны
        loadTvChannels()

        // On Leanback devices genres and countries are requested 500 ms after construction inside
        // viewModelScope; elsewhere they are requested at once from init.
        val isTv = context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK)
        if (isTv) {
            viewModelScope.launch {
                delay(500)
                loadGenres()
                fetchCountries()
            }
        } else {
            loadGenres()
            fetchCountries()
        }
    }

    /**
     * The two numeric arguments are passed as given; a failure is dropped, leaving the previous
     * genre list in place.
     */
    private fun loadGenres() {
        disposables.add(
            RetroRadioNetUtils.loadTvGenres(getApplication(), 0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> onGenresLoaded(this, result) },
                    { error -> ignoreGenresError(error) }
                )
        )
    }

    
    /**
     * On success the reply only supplies the set of allowed codes, and the country list itself is
     * read from assets on the io executor; on failure the unfiltered asset list is used instead.
     */
    fun fetchCountries() {
        val application = getApplication<Application>()
        
        disposables.add(
            RetroRadioNetUtils.loadTvCountries(application)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        onCountriesLoaded(application, this, result)
                    },
                    { error ->
                        onCountriesError(this, error)
                    }
                )
        )
    }
    
    /**
     * Reads countries.json without the TV code filter; called from the error path of
     * fetchCountries.
     */
    fun reloadCountries() {
        val context = getApplication<Application>()
        ExecutorManager.getInstance().ioExecutor.execute {
            reloadCountriesFromAssets(context, this)
        }
    }
    
    /**
     * Returns at once; the store read and both flow updates happen on the io executor.
     */
    fun loadTvChannels() {
        val context = getApplication<Application>()
        ExecutorManager.getInstance().ioExecutor.execute {
            loadTvChannelsFromStore(context, this)
        }
    }


    
    /**
     * For example setCountry("", "France") stores "all" with an empty name, and setCountry("IT",
     * "Italy") stores "it" with "Italy".
     */
    fun setCountry(countryCode: String, countryName: String) {
        var normalizedCode = countryCode.lowercase(Locale.getDefault())
        if (normalizedCode.isBlank()) {
            // Если не указано, используем "ALL" для отображения всех стран
            normalizedCode = "all"
        }
        // Если код "all", то название должно быть пустым(которые "Все страны")
        val finalName = if (normalizedCode == "all") "" else countryName
        _state.update { 
            it.copy(
                selectedCountry = normalizedCode,
                selectedCountryName = finalName
            )
        }
        
        // Сохраняем выбранную страну для таба TV
        val context = getApplication<Application>()
        // Saved in the TV-specific keys, which init reads before falling back to the general ones.
        AppPreferences.setTvTabCountryCode(context, normalizedCode)
        AppPreferences.setTvTabCountryName(context, finalName)
        
        // Пересоздаём Paging источники с новыми параметрами
        // Pager автоматически пересоздаст flow при изменении _state
    }

    /**
     * Persists the ordinal that init later uses as an index into TvSortFilter.all().
     */
    fun setSortFilter(filter: TvSortFilter) {
        _state.update { 
            it.copy(sortFilter = filter)
        }
        // Сохраняем новый фильтр
        AppPreferences.setFilterTv(getApplication(), filter.ordinal)
    }

    /**
     * Changes only showCountryDialog; because it still updates _state, any resulting new value
     * also rebuilds the Pager.
     */
    fun showFavoritesOnly() {
        _state.update {
            it.copy(
                showCountryDialog = true
            )
        }
    }

    /**
     * Resets only showCountryDialog; the country and sort filter stay as they are.
     */
    fun clearFilters() {
        _state.update { 
            it.copy(
                showCountryDialog = false
            )
        }
    }

    /**
     * Синхронизация TV каналов с облаком.
     * Загружает избранные каналы с сервера и синхронизирует с локальным хранилищем.
     */
    fun syncCloudTvChannels() {
        val context = getApplication<Application>()
        val userId = AppPreferences.getUserId(context)
        val userToken = AppPreferences.getUserToken(context)
        
        // Runs only with a positive user id and a non-empty token; otherwise nothing is requested.
        if (userId <= 0 || userToken.isNullOrEmpty()) {
            return
        }
        
        // Выполняем в IO корутине
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on Dispatchers.IO because the sync blocks on each network call with
            // blockingFirst.
            runCloudChannelSync(context)
        }
    }
    
    /**
     * Two-way merge of favourites by channel id: pages the server list, uploads ids found only
     * locally with value 1, and stores channels found only on the server, then reloads the flows.
     * Nothing is deleted on either side.
     */
    private suspend fun runCloudChannelSync(context: Application) {
        try {
            // Загружаем локальные каналы из хранилища
            val localChannels = TvChannelStore.loadFavorites(context)
            val localIds = localChannels.map { it.id }.toSet()
            localChannels.size
            localIds.toString()
            
            // Загружаем все избранные каналы с сервера (пагинация)
            val pageSize = 25
            // Pages are 25 long; for 60 server favourites the loop reads 25, 25 and then 10,
            // stopping on the short page after three requests, while exactly 50 needs a third,
            // empty reply to stop.
            var offset = 0
            val cloudChannels = mutableListOf<TvChannelModel>()
            
            while (true) {
                try {
                    val result = RetroRadioNetUtils.loadFavTvChannels(
                        context,
                        offset,
                        pageSize
                    ).blockingFirst()
                    
                    // A null or empty page ends the loop; channels already gathered are kept.
                    if (result == null || result.listModels.isNullOrEmpty()) {
                        break
                    }
                    
                    cloudChannels.addAll(result.listModels!!)
                    
                    if (result.listModels!!.size < pageSize) {
                        break
                    }
                    
                    offset += pageSize
                } catch (e: NoSuchElementException) {
                    // blockingFirst throws this when the source completes without an item, which
                    // is treated as the end of the list.
                    break
                } catch (e: Exception) {
                    // Any other failure also just ends paging, so the merge continues with the
                    // pages already read.
                    android.util.Log.e("TvTabViewModel", "syncCloudTvChannels: error loading cloud channels", e)
                    break
                }
            }
            
            val cloudIds = cloudChannels.map { it.id }.toSet()
            cloudChannels.size
            cloudIds.toString()
            
            // Находим каналы, которые есть локально, но нет на облаке - загружаем на облако
            val localOnly = localChannels.filter { !cloudIds.contains(it.id) }
            localOnly.size
            
            // Each upload is awaited in turn, and one failing channel is logged without stopping
            // the rest.
            for (channel in localOnly) {
                try {
                    val result = RetroRadioNetUtils.updateTvChannelFav(context, channel.id, 1).blockingFirst()
                    channel.id
                    channel.name
                    result?.isResultOk
                } catch (e: Exception) {
                    android.util.Log.e("TvTabViewModel", "syncCloudTvChannels: failed to upload channel ${channel.id}", e)
                }
            }
            
            // Находим каналы, которые есть на облаке, но нет локально - добавляем локально
            val cloudOnly = cloudChannels.filter { !localIds.contains(it.id) }
            cloudOnly.size
            
            // Each server-only channel is passed to TvChannelStore.addFavorite.
            for (channel in cloudOnly) {
                // Сохраняем локально
                TvChannelStore.addFavorite(context, channel)
            }
            
            // Обновляем UI
            withContext(Dispatchers.Main) {
                // Switching to Main only posts the reload; loadTvChannels itself then reads the
                // store on the io executor.
                loadTvChannels()
            }
            
        } catch (e: Exception) {
            // Errors outside paging and upload, such as in the store calls, end the sync and are
            // only logged.
            android.util.Log.e("TvTabViewModel", "syncCloudTvChannels: unexpected error", e)
        }
    }

    /**
     * Переключение избранного:
     * 1) всегда сохраняем локально
     * 2) если пользователь залогинен, синхронизируем с сервером в фоне
     * 3) сервер не является блокирующим требованием для UI
     */
    fun toggleFavorite(channel: TvChannelModel): Boolean {
        // The local store is always changed first and its result is returned, so the UI does not
        // wait for the server.
        val context = getApplication<Application>()
        val nowFavorite = TvChannelStore.toggleFavorite(context, channel)
        // The server takes 1 for added and 0 for removed, mirroring the new local state.
        val favValue = if (nowFavorite) 1 else 0

        // Refreshes the list and the id set from the store so favourite marks update.
        loadTvChannels()

        if (AppPreferences.isLoggedIn(context)) {
            // Sent only when logged in; both the reply and any error are dropped, so the local
            // state is never rolled back.
            disposables.add(
                RetroRadioNetUtils.updateTvChannelFav(context, channel.id, favValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> ignoreUploadResult(result) },
                        { error -> ignoreUploadError(error) }
                    )
            )
        }

        return nowFavorite
    }

    /**
     * Replaces the whole snapshot; the list is a plain mutable list with no locking, shared with
     * getChannelsSnapshot.
     */
    fun setChannels(channels: List<TvChannelModel>) {
        channelList.clear()
        channelList.addAll(channels)
    }

    fun getChannelsSnapshot(): List<TvChannelModel> {
        // Returns a copy, so later setChannels calls do not change a list a caller already holds.
        return channelList.toList()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels pending Rx callbacks, so no result can reach the flows after clearing.
        disposables.dispose()
    }
}

private 
inline fun ignoreUploadResult(result: ResultModel<*>) = Unit

private 
inline fun ignoreUploadError(error: Throwable) = Unit

private 
inline fun ignoreGenresError(error: Throwable) = Unit

private 
/**
 * Genres are set only on isResultOk == true; an ok reply with null listModels sets an empty list.
 */
inline fun onGenresLoaded(viewModel: TvTabViewModel, result: ResultModel<GenreModel>?) {
    if (result?.isResultOk == true) {
        viewModel._genres.value = result.listModels ?: emptyList()
    }
}

private 
/**
 * Lower-cases every returned code and drops empty ones; a null response or list gives an empty
 * set, after which only the "all" entry survives the asset filter.
 */
inline fun onCountriesLoaded(application: Application, viewModel: TvTabViewModel, response: ResultModel<CountryModel>?) {
    val tvSupportedCountryCodes = response?.listModels?.mapNotNull { country ->
        country.code.lowercase(Locale.getDefault()).ifEmpty { null }
    }?.toSet() ?: emptySet()
    ExecutorManager.getInstance().ioExecutor.execute {
        loadCountriesFromAssets(application, viewModel, tvSupportedCountryCodes)
    }
}

private 
/**
 * The Throwable is not inspected; any error switches to the unfiltered asset list.
 */
inline fun onCountriesError(viewModel: TvTabViewModel, error: Throwable) {
    // Fallback: используем резервные данные
    viewModel.reloadCountries()
}

private 
/**
 * Orders by getCorrectName(true); used only by the sorts in the two asset loaders, which run only
 * when isRussian is true.
 */
inline fun compareByCorrectName(a: CountryModel, b: CountryModel): Int {
    return a.getCorrectName(true).compareTo(b.getCorrectName(true))
}

private 
/**
 * Keeps the asset entries whose code is "all" or in the allowed set, in file order. If the asset
 * list is missing or empty the current list stays unchanged, and exceptions are only printed.
 */
inline fun loadCountriesFromAssets(application: Application, viewModel: TvTabViewModel, tvSupportedCountryCodes: Set<String>) {
    try {
        val resultType = object : TypeToken<ResultModel<CountryModel>>() {}.type
        val allCountries = RetroRadioNetUtils.readAssetJson<CountryModel>(application, "countries.json", resultType)
        if (allCountries?.listModels?.isNotEmpty() == true) {
            val isRussian = AppPreferences.isRussian(application)
            val allCountry = allCountries.listModels.firstOrNull { 
                it.code.lowercase(Locale.getDefault()) == "all" 
            }
            val filteredCountries = allCountries.listModels.filter { country ->
                val code = country.code.lowercase(Locale.getDefault())
                code == "all" || tvSupportedCountryCodes.contains(code)
            }
            val mutable = filteredCountries.toMutableList()
            // With isRussian, the "all" entry is taken out, the rest is sorted by name and "all"
            // is put back first; for [all, us, de] this gives all followed by us and de in name
            // order.
            if (isRussian && mutable.size > 1) {
                val hasAll = allCountry != null && mutable.remove(allCountry)
                mutable.sortWith { firstCountry, secondCountry ->
                    compareByCorrectName(firstCountry, secondCountry)
                }
                if (hasAll && allCountry != null) {
                    mutable.add(0, allCountry)
                }
            }
            viewModel._countries.value = mutable
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private 
/**
 * Unlike the filtered loader, this moves whichever entry comes first in countries.json back to the
 * front without checking its code, and applies no TV filter.
 */
inline fun reloadCountriesFromAssets(application: Application, viewModel: TvTabViewModel) {
    try {
        val resultType = object : TypeToken<ResultModel<CountryModel>>() {}.type
        val allCountries = RetroRadioNetUtils.readAssetJson<CountryModel>(application, "countries.json", resultType)
        if (allCountries?.listModels?.isNotEmpty() == true) {
            val mutable = allCountries.listModels.toMutableList()
            if (AppPreferences.isRussian(application) && mutable.size > 1) {
                val alls = mutable.removeAt(0)
                mutable.sortWith { firstCountry, secondCountry ->
                    compareByCorrectName(firstCountry, secondCountry)
                }
                mutable.add(0, alls)
            }
            viewModel._countries.value = mutable
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private 
/**
 * Runs on the io executor; the list is published before its id set, which is derived from the same
 * list so both describe one store read.
 */
inline fun loadTvChannelsFromStore(application: Application, viewModel: TvTabViewModel) {
    val channels = TvChannelStore.loadFavorites(application)
    viewModel._tvChannels.value = channels
    val ids = channels.map { it.id }.toSet()
    viewModel._channelIds.value = ids
}
