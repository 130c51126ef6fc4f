package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.melnerel.radio.model.PlayableModel
import kotlinx.coroutines.flow.Flow

/**
 * ViewModel for managing playable paging data.
 * Handles paging configuration and data loading for playable items.
 * Extends AndroidViewModel to access Application context when needed.
 */
class PlayablePagingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Pages of 20 with a prefetch distance of 30, so the next load starts while at least a page
     * and a half of items are still unseen. cachedIn keeps loaded pages across collectors until
     * the ViewModel is cleared.
     */
    val pagingData: Flow<PagingData<PlayableModel>> = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 30,
            enablePlaceholders = false,
            initialLoadSize = 20
        ),
        pagingSourceFactory = { createPagingSource() }
    ).flow.cachedIn(viewModelScope)

    /**
     * Creates a new instance of FilteredPlayablePagingSource.
     */
    private fun createPagingSource(): androidx.paging.PagingSource<Int, PlayableModel> {
        // Uses the Application rather than an Activity context, so the source cannot hold a
        // destroyed screen.
        return FilteredPlayablePagingSource(getApplication())
    }
}
