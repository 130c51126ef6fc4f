/*
 * Maps a list index to the transformed element; bad indices throw.
 */
package com.melnerel.radio.ui.main.compose.tabs

internal class ItemMapperSecond(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
