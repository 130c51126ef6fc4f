package com.melnerel.radio.ui.main.compose.tabs

/**
 * Converts an index to the content type of the item at that index by applying [transform].
 */
internal class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The list must have one entry per lazy item index; items may be null, and transform receives
     * the null.
     */
    override fun invoke(index: Int): Any? = transform(items[index])
}
