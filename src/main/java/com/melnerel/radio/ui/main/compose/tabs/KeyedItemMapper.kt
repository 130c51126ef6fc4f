package com.melnerel.radio.ui.main.compose.tabs

/**
 * Converts an index to the key of the item at that index by applying [transform].
 */
internal class KeyedItemMapper(
    private val transform: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside items; the list must match the lazy
     * list's item count.
     */
    override fun invoke(index: Int): Any = transform(items[index])
}
