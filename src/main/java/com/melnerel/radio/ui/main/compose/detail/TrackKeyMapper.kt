/*
 * Turns an index into a key by applying keySelector to items[index].
 */
package com.melnerel.radio.ui.main.compose.detail

private class TrackKeyMapper(
    private val keySelector: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = keySelector(items[index])
}
