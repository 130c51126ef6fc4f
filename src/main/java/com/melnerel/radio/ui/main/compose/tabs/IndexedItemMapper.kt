/*
 * Callable by index: each call reads items[index] and reruns transform, with no caching.
 */
package com.melnerel.radio.ui.main.compose.tabs

class IndexedItemMapper<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>
) : (Int) -> R {

    fun itemAt(index: Int): R = transform(items[index])

    override fun invoke(index: Int): R = itemAt(index)
}
