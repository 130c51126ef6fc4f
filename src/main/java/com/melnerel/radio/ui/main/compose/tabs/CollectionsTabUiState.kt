package com.melnerel.radio.ui.main.compose.tabs

import com.melnerel.radio.model.PlayableModel

/**
 * Immutable UI state for the Collections tab.
 */
data class CollectionsTabUiState(
    val radioItems: List<PlayableModel> = emptyList(),
    val podcastItems: List<PlayableModel> = emptyList(),
    val bookItems: List<PlayableModel> = emptyList(),
    val filter: CollectionFilter = CollectionFilter.RADIO,
    val isLoading: Boolean = false,
    val lastUpdateTime: Long = 0,
    val removedRadioIds: Set<Long> = emptySet(),
    val removedPodcastIds: Set<Long> = emptySet(),
    val removedBookIds: Set<Long> = emptySet()
)
