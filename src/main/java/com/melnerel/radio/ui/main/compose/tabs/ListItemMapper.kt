/*
 * Maps a list index to the transformed element at that index. mapItem and invoke return the same
 * value, and an index outside the list throws.
 */
package com.melnerel.radio.ui.main.compose.tabs

class ListItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    fun mapItem(i: Int): Any? {
        return transform(items[i])
    }

    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
