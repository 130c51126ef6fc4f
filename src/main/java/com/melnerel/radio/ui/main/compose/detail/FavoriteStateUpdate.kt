/*
 * Decides whether an episode counts as a favorite and writes that into a Compose state only when
 * the value has changed.
 */
package com.melnerel.radio.ui.main.compose.detail

import androidx.compose.runtime.MutableState
import com.melnerel.radio.model.PlayableModel

internal fun resolveFavoriteState(
    favoritesList: ArrayList<PlayableModel>?,
    episode: PlayableModel,
    state: MutableState<Boolean>
) {
    // A supplied list decides by id match, so an empty list gives false even when the episode's
    // own flag is true; with no list the flag decides.
    val hasFavorite = if (favoritesList != null) {
        favoritesList.isNotEmpty() && favoritesList.any { it.id == episode.id }
    } else {
        episode.isFavorite
    }

    if (readFavorite(state) != hasFavorite) {
        updateFavorite(state, hasFavorite)
    }
}

private fun readFavorite(state: MutableState<Boolean>): Boolean = state.value

private fun updateFavorite(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
