/*
 * Keeps a MyPodcastsState holding the PodCastModel entries of MediaDataManager's cached list 22.
 * It loads once at construction and again whenever refresh() is called.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyPodcastsViewModel(application: Application) : AndroidViewModel(application) {

    private val mutablePodcastsState = MutableStateFlow(MyPodcastsState())
    val podcastsState: StateFlow<MyPodcastsState> = mutablePodcastsState

    init {
        loadPodcasts()
    }

    fun loadPodcasts() {
        viewModelScope.launch {
            // Earlier podcasts stay in the state while isLoading is true.
            mutablePodcastsState.update { it.copy(isLoading = true) }

            val context = getApplication<Application>()
            // The lookup runs on viewModelScope's main dispatcher. Entries that are not
            // PodCastModel are dropped, and a null list becomes empty.
            val podcasts = MediaDataManager.get2(context)
                .getCacheList(22)?.filterIsInstance<PodCastModel>()
                .orEmpty()

            mutablePodcastsState.update {
                it.copy(
                    podcasts = podcasts,
                    isLoading = false
                )
            }
        }
    }

    /**
     * Each call launches a separate load, and earlier loads are not cancelled.
     */
    fun refresh() {
        loadPodcasts()
    }
}
