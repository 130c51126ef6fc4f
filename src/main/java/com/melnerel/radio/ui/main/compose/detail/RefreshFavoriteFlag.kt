/*
 * Syncs an episode's favourite flag with a favourites list, matching episodes by id.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import com.melnerel.radio.model.PlayableModel

internal fun refreshFavoriteFlag(favoritesList: ArrayList<PlayableModel>?, episode: PlayableModel, state: MutableState<Boolean>) {
    // A null list falls back to the episode's own isFavorite; an empty list means not favourite.
    val inFavorites = favoritesList?.let { list ->
        if (list.isEmpty()) false else list.any { it.id == episode.id }
    } ?: episode.isFavorite
    // Writes only on change.
    if (BookDetailItemRenderer.readFlag(state) != inFavorites) {
        BookDetailItemRenderer.writeFlag(state, inFavorites)
    }
}
