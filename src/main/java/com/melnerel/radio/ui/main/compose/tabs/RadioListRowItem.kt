/*
 * Renders the featured-content header as one LazyColumn item, feeding it the featured type, the
 * top-by-favorites and recommended lists and the loading flag from the tab's UI state. Its
 * callbacks go straight to the constructor's handlers; menu requests are routed to onModelClick,
 * and other actions to onEvent.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.ui.main.compose.MainEvent

/**
 * Radio list row item - rendered inside a LazyColumn item.
 */
class RadioListRowItem(
    private val uiState: RadioTabUiState,
    private val showHeader: Boolean,
    private val onFeaturedTypeChange: (FeaturedContentType) -> Unit,
    private val onPlay: (PlayableModel, List<PlayableModel>) -> Unit,
    private val onFavoriteToggle: (PlayableModel, Boolean) -> Unit,
    private val onModelClick: (PlayableModel) -> Unit,
    private val onEvent: (MainEvent) -> Unit
) {
    @Composable
    fun LazyItemScope.renderItem() {
        FeaturedContentHeader(
            type = uiState.featuredContentType,
            topByFavorites = uiState.topByFavorites,
            recommended = uiState.recommended,
            showLoading = uiState.isLoadingFeatured,
            useAccent = showHeader,
            onFeaturedContentTypeSelected = onFeaturedTypeChange,
            onPlay = { model, snapshot -> onPlay(model, snapshot) },
            onToggleFavorite = { model, isFavorite -> onFavoriteToggle(model, isFavorite) },
            onShowMenu = onModelClick,
            onAction = onEvent,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
