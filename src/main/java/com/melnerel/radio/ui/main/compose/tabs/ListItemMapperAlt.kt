/*
 * Turns a list index into the keySelector result for the element at that index.
 */
package com.melnerel.radio.ui.main.compose.tabs

class ListItemMapperAlt(
    private val keySelector: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return keySelector(items[index])
    }
}
