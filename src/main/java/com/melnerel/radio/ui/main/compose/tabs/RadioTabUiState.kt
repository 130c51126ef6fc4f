package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

/** UI state of the radio tab. */
data class RadioTabUiState(
    val filter: RadioFeedFilter = RadioFeedFilter.NEWEST,
    val featuredContentType: FeaturedContentType = FeaturedContentType.TOP_BY_FAVORITES,
    val topByFavorites: List<PlayableModel> = emptyList(),
    val recommended: List<PlayableModel> = emptyList(),
    val history: List<PlayableModel> = emptyList(),
    val isLoadingFeatured: Boolean = false,
)
