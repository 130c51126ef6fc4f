/*
 * Holds the book detail screen's loading flag, episode list, description and error message.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.PlayableModel

data class BookDetailUiState(
    val isLoading: Boolean = false,
    val episodes: List<PlayableModel> = emptyList(),
    val description: String? = null,
    val errorMessage: String? = null
)
