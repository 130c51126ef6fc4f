/*
 * Serves as a Boolean callback for one model, swapping the shared favorite-ID set for an updated
 * copy before forwarding the change.
 */
package com.melnerel.radio.ui.main.compose.tabs

import androidx.compose.runtime.MutableState

import com.melnerel.radio.model.PlayableModel

/**
 * Favorite toggle handler - manages favorite state changes.
 */
class FavoriteToggleHandler(
    private val favoriteIds: MutableState<HashSet<Long>>,
    private val model: PlayableModel,
    private val onFavoriteToggle: (PlayableModel, Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        // A fresh copy is assigned so the state gets a new set rather than the same mutated
        // instance.
        val newFavoriteIds = HashSet(favoriteIds.value)
        val modelId = model.id
        if (isFavorite) {
            newFavoriteIds.add(modelId)
        } else {
            newFavoriteIds.remove(modelId)
        }
        favoriteIds.value = newFavoriteIds
        onFavoriteToggle(model, isFavorite)
    }
}
