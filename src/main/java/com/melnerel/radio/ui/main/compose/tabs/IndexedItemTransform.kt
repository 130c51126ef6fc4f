/*
 * Exposes list plus transform as an (Int) -> R; out-of-range indexes throw.
 */
package com.melnerel.radio.ui.main.compose.tabs

class IndexedItemTransform<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>
) : (Int) -> R {

    fun itemAt(index: Int): R = transform(items[index])

    override fun invoke(index: Int): R = itemAt(index)
}
