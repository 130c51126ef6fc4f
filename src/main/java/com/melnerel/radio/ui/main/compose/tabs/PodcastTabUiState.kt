/*
 * Holds the podcast tab's feed filter, which starts as TRENDING.
 */
package com.melnerel.radio.ui.main.compose.tabs

data class PodcastTabUiState(
    val filter: PodcastFeedFilter = PodcastFeedFilter.TRENDING
)
