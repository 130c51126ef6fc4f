/*
 * Returns the selector's result for the item at a list index. An out-of-range index throws.
 */
package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.model.TvChannelModel

internal class TvFavoriteListMapper(
    private val selector: (TvChannelModel) -> Any?,
    private val items: List<TvChannelModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = getItem(index)

    fun getItem(index: Int) = selector(items[index])
}
