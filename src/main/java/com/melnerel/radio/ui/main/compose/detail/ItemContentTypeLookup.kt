package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.itunes.model.PodCastModel

/**
 * Maps a list index to its content type using the provided selector.
 */
class ItemContentTypeLookup(
    private val keySelector: (PodCastModel) -> Any?,
    private val items: List<PodCastModel>
) : (Int) -> Any? {
    /**
     * The selector parameter is named keySelector but supplies the content type here; an index
     * outside the list throws.
     */
    fun mapIndex(index: Int): Any? = keySelector(items[index])
    override fun invoke(index: Int): Any? = mapIndex(index)
}
