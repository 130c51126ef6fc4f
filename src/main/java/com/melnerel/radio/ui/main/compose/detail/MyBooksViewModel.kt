/*
 * Holds a MyBooksState filled with the AudioBookModel entries of MediaDataManager's cached list 27
 * and exposes it as a read-only state flow. The first load starts from init, and refresh() runs
 * the same load again.
 */
package com.melnerel.radio.ui.main.compose.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyBooksViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableBooksState = MutableStateFlow(MyBooksState())
    val booksState: StateFlow<MyBooksState> = mutableBooksState.asStateFlow()

    init {
        loadBooks()
    }

    fun loadBooks() {
        viewModelScope.launch {
            // Only isLoading changes here, so the previous books stay visible while the reload
            // runs.
            mutableBooksState.update { it.copy(isLoading = true) }

            val context = getApplication<Application>()
            // This runs on viewModelScope's main dispatcher. Entries of any other type are
            // dropped, and a null list becomes empty.
            val books = MediaDataManager.get2(context)
                .getCacheList(27)?.filterIsInstance<AudioBookModel>()
                .orEmpty()

            // Books and isLoading are set in one update, so collectors never see new books with a
            // stale loading flag.
            mutableBooksState.update {
                it.copy(
                    books = books,
                    isLoading = false
                )
            }
        }
    }

    fun refresh() {
        loadBooks()
    }
}
