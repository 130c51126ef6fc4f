/*
 * Drives a genre listing of audio books whose title, genre, keyword and sort filter live in one
 * StateFlow. Each new state value makes flatMapLatest drop the running Pager and start one backed
 * by an AudioBookPagingSource built from that state. cachedIn shares the resulting pages. The sort
 * filter starts from AppPreferences and is written back there, so it carries over to later
 * instances.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.main.compose.paging.AudioBookPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

class BookGenreViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableState = MutableStateFlow(
        BookGenreState(filterType = AppPreferences.getFilterAudioBook(application)),
    )
    val state: StateFlow<BookGenreState> = mutableState
    /**
     * maxSize 200 is well above the required minimum of 20 + 2 × 30 = 80 items.
     */
    val pagingData: Flow<PagingData<AudioBookModel>> = state.flatMapLatest { currentState ->
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20,
                maxSize = 200,
            ),
        ) {
            AudioBookPagingSource(
                getApplication(),
                currentState.genreId,
                0,
                currentState.keyword,
                currentState.filterType,
            )
        }.flow
    }.cachedIn(viewModelScope)

    fun updateTitle(title: String, genreId: Long) {
        mutableState.value = mutableState.value.copy(title = title, genreId = genreId)
    }

    /**
     * Saves the preference before changing state, so the stored filter and the reloaded list stay
     * in step.
     */
    fun updateSortOrder(filterType: Int) {
        AppPreferences.setFilterAudioBook(getApplication(), filterType)
        mutableState.value = mutableState.value.copy(filterType = filterType)
    }

    fun updateQuery(query: String) {
        mutableState.value = mutableState.value.copy(keyword = query)
    }
}
