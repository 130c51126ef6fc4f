package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.itunes.model.PodCastModel

/**
 * Maps a list index to its key using the provided selector.
 */
class ItemKeyLookup(
    private val keySelector: (PodCastModel) -> Any?,
    private val items: List<PodCastModel>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when the index is outside the list, so the list must match
     * the item count given to the lazy list.
     */
    fun mapIndex(index: Int): Any? = keySelector(items[index])
    override fun invoke(index: Int): Any? = mapIndex(index)
}
