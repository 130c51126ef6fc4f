package com.melnerel.radio.ui.main.compose.tabs

/** Applies the per-item lambda to the list element at the given index. */
class ListItemTransform(
    private val transform: (Any?) -> Any?,
    private val list: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside the list.
     */
    override fun invoke(index: Int): Any? = transform(list[index])
}
