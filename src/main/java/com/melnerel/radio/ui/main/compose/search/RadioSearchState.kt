/*
 * Immutable snapshot of the search screen: the typed query, the radio collections and genres, and
 * whether those lists are still loading.
 */
package com.melnerel.radio.ui.main.compose.search

import com.melnerel.radio.model.CollectionModel
import com.melnerel.radio.model.GenreModel

data class RadioSearchState(
    val query: String = "",
    val collections: List<CollectionModel> = emptyList(),
    val genres: List<GenreModel> = emptyList(),
    val isLoading: Boolean = false,
)
