package com.melnerel.radio.ui.main.compose.tabs

// Reads the item at the index and yields null for every position.
private class TvNullItemProvider(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemAt(index)

    private fun itemAt(index: Int): Any? {
        // The lookup is kept for its bounds check: an out-of-range index still throws.
        items[index]
        return null
    }
}
