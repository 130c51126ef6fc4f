/*
 * Holds the favorites tab state: separate lists for favorites, podcasts, books and TV channels,
 * two filters defaulting to RADIO and ALL, and a refreshKey starting at 0.
 */
package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

data class FavoritesTabUiState(
    val favorites: List<PlayableModel> = emptyList(),
    val filter: FavoriteFilter = FavoriteFilter.RADIO,
    val playlistFilter: PlaylistFilter = PlaylistFilter.ALL,
    @Suppress("unused") val refreshKey: Long = 0,
    val podcasts: List<PlayableModel> = emptyList(),
    val books: List<PlayableModel> = emptyList(),
    val tvChannels: List<PlayableModel> = emptyList()
)
