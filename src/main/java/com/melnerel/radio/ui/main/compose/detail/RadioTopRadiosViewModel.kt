/*
 * Supplies a paged list of featured stations for the selected content type, along with a UI state
 * that carries that type's localized title. setContentType writes both the UI state and the
 * selected type. pagedRadios reacts to the type change by building a new Pager, and cachedIn keeps
 * the loaded pages for the ViewModel's lifetime. The type starts as TOP_BY_FAVORITES, while the
 * title keeps the state's default until setContentType runs.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.R
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.tabs.FeaturedContentType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

class RadioTopRadiosViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableUiState = MutableStateFlow(RadioTopRadiosState())
    val uiState: StateFlow<RadioTopRadiosState> = mutableUiState

    private val selectedContentType = MutableStateFlow(FeaturedContentType.TOP_BY_FAVORITES)

    /**
     * flatMapLatest cancels the previous type's pager when a new type arrives, so old pages never
     * mix into the new list. With prefetchDistance 30 above pageSize 20, the next page is
     * requested while more than a page of loaded items remains.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagedRadios: Flow<PagingData<PlayableModel>> =
        selectedContentType.flatMapLatest { type ->
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    prefetchDistance = 30,
                    enablePlaceholders = false,
                    initialLoadSize = 20
                ),
                pagingSourceFactory = { FeaturedContentPagingSource(getApplication(), type) }
            ).flow
        }.cachedIn(viewModelScope)

    fun setContentType(contentType: FeaturedContentType) {
        val title = when (contentType) {
            FeaturedContentType.TOP_BY_FAVORITES -> getApplication<Application>().getString(R.string.menu_top_by_favorites)
            FeaturedContentType.RECOMMENDED -> getApplication<Application>().getString(R.string.menu_recommended)
        }
        // The title updates before the type changes, so it switches before the new pager emits.
        // Picking the same type again leaves the MutableStateFlow unchanged, so the pager is not
        // rebuilt.
        mutableUiState.update { it.copy(title = title, contentType = contentType) }
        selectedContentType.update { contentType }
    }
}
