/*
 * Holds the books tab state: a feed filter defaulting to NEWEST, collections, and a flag plus a
 * list of recent books, all empty by default.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.model.CollectionModel

data class BooksTabUiState(
    val filter: BookFeedFilter = BookFeedFilter.NEWEST,
    val collections: List<CollectionModel> = emptyList(),
    val isShowingRecently: Boolean = false,
    val recentBooks: List<AudioBookModel> = emptyList()
)
