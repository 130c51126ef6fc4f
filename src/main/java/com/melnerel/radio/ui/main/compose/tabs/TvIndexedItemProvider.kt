package com.melnerel.radio.ui.main.compose.tabs

// Maps a list index to the value computed from the index and the item at that position.
private class TvIndexedItemProvider(private val items: List<Any>, private val itemContent: (Int, Any) -> Any?) :
    (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    override fun invoke(index: Int): Any? = itemAt(index)

    private fun itemAt(index: Int): Any? {
        val item = items[index]
        return itemContent(index, item)
    }
}
