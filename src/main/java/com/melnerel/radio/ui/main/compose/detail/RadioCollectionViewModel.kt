/*
 * Turns the selected collection into a paged stream of playable items. selectCollection replaces
 * the state, then flatMapLatest drops the previous pager and starts one for the new collection id,
 * and cachedIn keeps the loaded pages in the view model scope so that collectors share them.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.PlayableModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest

class RadioCollectionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts from a default state, so pagingData builds a pager for its default collection id
     * before any selection is made.
     */
    private val mutableState = MutableStateFlow(RadioCollectionState())
    val state: StateFlow<RadioCollectionState> = mutableState

    fun selectCollection(title: String, collectionId: Long){
        mutableState.value = RadioCollectionState(title, collectionId)
    }

    // A new pager is created whenever the selected collection changes.
    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData: Flow<PagingData<PlayableModel>> = state.flatMapLatest {
        // Loads pages of 20 and starts loading 30 items ahead, and keeps at most 200 items, which
        // meets Paging's minimum of 20 plus twice 30, or 80.
        Pager(
            config =
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 30,
                enablePlaceholders = false,
                initialLoadSize = 20,
                maxSize = 200
            ),
            pagingSourceFactory = {
                BookSearchPagingSource(
                    getApplication(), it.collectionId, 2, null
                )
            }
        ).flow
    }.cachedIn(viewModelScope)
}
