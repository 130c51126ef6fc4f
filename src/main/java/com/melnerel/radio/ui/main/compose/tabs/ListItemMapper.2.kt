package com.melnerel.radio.ui.main.compose.tabs

/**
 * Maps a list index to [mapper] applied to the item at that index in [items].
 */
internal class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) {
    /**
     * An index outside items throws IndexOutOfBoundsException before mapper runs.
     */
    operator fun invoke(index: Int): Any? = mapper(items[index])
}
