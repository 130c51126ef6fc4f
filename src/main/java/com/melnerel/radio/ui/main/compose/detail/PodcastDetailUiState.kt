/*
 * Detail screen state with episodes and optional texts; every nullable field starts null and
 * isLoading starts false.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.PlayableModel

data class PodcastDetailUiState(
    val isLoading: Boolean = false,
    val episodes: List<PlayableModel> = emptyList(),
    val description: String? = null,
    val infoUrl: String? = null,
    val episodesCountText: String? = null,
    val errorMessage: String? = null
)
