/*
 * Podcast list and loading flag, defaulting to empty and false.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.itunes.model.PodCastModel

data class MyPodcastsState(
    val podcasts: List<PodCastModel> = emptyList(),
    val isLoading: Boolean = false
)
