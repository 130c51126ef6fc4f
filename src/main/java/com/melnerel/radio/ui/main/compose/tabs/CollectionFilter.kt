package com.melnerel.radio.ui.main.compose.tabs

/**
 * List shown by the collections tab: recorded radio, downloaded podcast episodes or downloaded
 * book chapters.
 */
enum class CollectionFilter {
    /**
     * values() follows this order, and so does the tab's chip row.
     */
    RADIO,
    PODCAST,
    BOOK
}
