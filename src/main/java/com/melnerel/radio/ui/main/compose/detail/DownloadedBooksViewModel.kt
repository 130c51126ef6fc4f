/*
 * Loads the downloaded playable items off the main thread and publishes them, with a loading flag,
 * as read-only state flows for a UI to collect. Nothing is fetched until load() is called, and the
 * flag starts true, so collectors see a loading state first.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.dataMng.DownloadListModel
import com.melnerel.radio.model.PlayableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedBooksViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableBooks = MutableStateFlow<List<PlayableModel>>(emptyList())
    val books: StateFlow<List<PlayableModel>> = mutableBooks.asStateFlow()

    private val mutableLoading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    /**
     * Each call launches its own coroutine and cancels none, so the load that finishes last sets
     * books. The boolean passed here is true, and a null listModels becomes an empty list.
     */
    fun load() {
        viewModelScope.launch {
            mutableLoading.value = true
            val items = withContext(Dispatchers.IO) {
                DownloadListModel.load(getApplication(), true).listModels?.toList() ?: emptyList()
            }
            mutableBooks.value = items
            mutableLoading.value = false
        }
    }
}
