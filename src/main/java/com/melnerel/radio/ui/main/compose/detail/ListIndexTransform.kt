/*
 * Returns transform applied to the list item at an index; out-of-range indexes throw.
 */
package com.melnerel.radio.ui.main.compose.detail

class ListIndexTransform(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
