/*
 * Turns an index into a value by applying typeSelector to items[index]; an out-of-range index
 * throws.
 */
package com.melnerel.radio.ui.main.compose.detail

private class TrackTypeMapper(
    private val typeSelector: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = typeSelector(items[index])
}
