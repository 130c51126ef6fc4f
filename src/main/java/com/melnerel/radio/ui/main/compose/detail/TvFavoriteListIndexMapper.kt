/*
 * Maps a list index to the selector's result for the item at that index. An index outside items
 * throws IndexOutOfBoundsException.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.TvChannelModel

internal class TvFavoriteListIndexMapper(
    private val selector: (TvChannelModel) -> Any?,
    private val items: List<TvChannelModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = getIndexedItem(index)

    fun getIndexedItem(index: Int) = selector(items[index])
}
