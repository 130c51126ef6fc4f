/*
 * Maps an index to a value by applying the mapper to that list element.
 */
package com.melnerel.radio.ui.main.compose.detail

class ListItemMapperAlt(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
