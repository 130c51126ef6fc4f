/*
 * Holds the audiobook genre list as a StateFlow: fetchAudioBooks requests genres of type
 * "audiobook" and copies the result's list into the state, while a failed request leaves the state
 * unchanged.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.model.GenreModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class AudioBookHomeViewModel(application: Application) : AndroidViewModel(application) {

    private val _state = MutableStateFlow(BookSearchHomeState())
    val state: StateFlow<BookSearchHomeState> = _state

    fun fetchAudioBooks() {
        val context = getApplication<Application>()
        // Without a network connection nothing is requested and the current genres stay as they
        // are.
        if (!AndroidUtils.isNetworkAvailable(context)) return
        RetroRadioNetUtils.loadAllGenres(context, "audiobook")
            .subscribe({ updateState(it) }, { ignoreError(it) })
    }

    private fun updateState(model: ResultModel<GenreModel>?) {
        // A null result or a null list becomes an empty list, which clears any genres shown
        // before.
        val genres = model?.listModels ?: emptyList()
        _state.update { it.copy(genres = genres) }
    }

    private fun ignoreError(error: Throwable) {
        // Errors are ignored
    }
}
