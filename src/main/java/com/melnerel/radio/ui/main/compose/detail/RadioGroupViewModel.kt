/*
 * Holds a radio group's title, id, type and keyword, and turns them into a paged list of models.
 * Two state flows carry the same values: groupStateFlow is exposed for display, and the private
 * requestState feeds pagingFlow, where each new value cancels the previous Pager and starts a
 * fresh one. Only updateGroup and updateKeyword change either flow.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update

internal class RadioGroupViewModel(application: Application) : AndroidViewModel(application) {
    private val groupState = MutableStateFlow(RadioGroupState())
    val groupStateFlow: StateFlow<RadioGroupState> = groupState
    private val requestState = MutableStateFlow(RadioGroupState())
    /**
     * cachedIn keeps loaded pages in viewModelScope, so collectors that come back to pagingFlow
     * reuse those pages instead of loading them again.
     */
    val pagingFlow: Flow<PagingData<PlayableModel>> = requestState
        .flatMapLatest { state ->
            if (state.groupId <= 0L) {
                // A group id of zero or below gives empty paging data without creating a paging
                // source.
                flowOf(PagingData.empty())
            } else {
                // With 20 items per load and a prefetch distance of 30, any access among the first
                // 20 rows is already within 30 of the end, so a second page is requested right
                // after the first.
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        prefetchDistance = 30,
                        enablePlaceholders = false,
                        initialLoadSize = 20,
                    ),
                    pagingSourceFactory = {
                        BookSearchPagingSource(
                            context = getApplication(),
                            bookId = state.groupId,
                            filterType = state.groupType,
                            keyword = state.query.takeIf { query -> query.isNotBlank() },
                        )
                    },
                ).flow
            }
        }
        .cachedIn(viewModelScope)

    fun updateGroup(
        title: String,
        groupId: Long,
        groupType: Int,
    ) {
        // Setting a group always clears the keyword; because StateFlow skips equal values,
        // repeating the same group with an empty keyword does not restart paging.
        requestState.value = RadioGroupState(
            title = title,
            groupId = groupId,
            groupType = groupType,
            query = "",
        )
        groupState.update { state ->
            state.copy(
                title = title,
                groupId = groupId,
                groupType = groupType,
                query = "",
            )
        }
    }

    /**
     * Each keyword change makes a new state, so paging restarts from the first page; a blank
     * keyword reaches the source as null.
     */
    fun updateKeyword(value: String) {
        groupState.update { state -> state.copy(query = value) }
        requestState.update { state -> state.copy(query = value) }
    }
}
