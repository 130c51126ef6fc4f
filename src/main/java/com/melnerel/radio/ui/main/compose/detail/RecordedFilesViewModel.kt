/*
 * Reads the cached collection on the IO dispatcher each time load() is called and publishes its
 * models as recordings. A loading flag wraps the work and starts as true, so the UI shows progress
 * before the first load.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.dataMng.CollectionLoader
import com.melnerel.radio.model.PlayableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RecordedFilesViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableRecordings = MutableStateFlow<List<PlayableModel>>(emptyList())
    val recordings: StateFlow<List<PlayableModel>> = mutableRecordings.asStateFlow()

    private val mutableLoading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Each call resets the flag, so a reload shows progress again.
            mutableLoading.value = true
            val models = withContext(Dispatchers.IO) {
                // A null cache or a null listModels yields an empty list, so loading still
                // finishes with no recordings.
                CollectionLoader.loadCached(getApplication())?.listModels?.toList() ?: emptyList()
            }
            mutableRecordings.value = models
            mutableLoading.value = false
        }
    }
}
