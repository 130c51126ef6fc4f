package com.melnerel.radio.ui.main.compose.tabs

/**
 * Maps a list index to [mapper] applied to the item at that index in [items].
 */
internal class ListItemLookup(private val mapper: (Any?) -> Any?, private val items: List<Any?>) {
    /**
     * An index outside items throws before mapper is called.
     */
    fun mapAt(index: Int) = mapper(items[index])
}
