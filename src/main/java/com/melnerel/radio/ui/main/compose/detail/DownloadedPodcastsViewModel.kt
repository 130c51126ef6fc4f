/*
 * Loads downloaded playable items fetched with a false flag on the IO dispatcher, copies stored
 * progress onto each one, then publishes the list and a loading flag as read-only state flows. The
 * list stays empty and loading stays true until load() runs.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.dataMng.DownloadListModel
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.progress.ProgressRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedPodcastsViewModel(application: Application) : AndroidViewModel(application) {

    private val mutablePodcasts = MutableStateFlow<List<PlayableModel>>(emptyList())
    val podcasts: StateFlow<List<PlayableModel>> = mutablePodcasts.asStateFlow()

    private val mutableLoading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    fun load() {
        viewModelScope.launch {
            mutableLoading.value = true
            val items = withContext(Dispatchers.IO) {
                // A null listModels gives an empty list, so the progress loop below does nothing.
                val raw = DownloadListModel.load(getApplication(), false).listModels?.toList() ?: emptyList()
                // If a lookup throws, the loop stops there. Items already handled keep their new
                // progress, the rest keep their old values, and the list is still published.
                try {
                    // Progress is read with a fixed first argument of 0L and each item's id. The
                    // items are changed in place, so the objects published below carry the
                    // progress fields.
                    val repo = ProgressRepository(getApplication())
                    for (m in raw) {
                        // blockingGet() blocks until the progress lookup finishes, which is why this runs
                        // on the IO dispatcher.
                        val progress = repo.loadProgress(0L, m.id).blockingGet()
                        // A null result leaves that item's existing progress values unchanged.
                        if (progress != null) {
                            m.progressPercent = progress.percentage
                            m.progressCompleted = progress.isCompleted
                        }
                    }
                } catch (_: Exception) {
                    // 忽略进度加载失败
                }
                raw
            }
            mutablePodcasts.value = items
            mutableLoading.value = false
        }
    }
}
