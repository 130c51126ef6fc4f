package com.melnerel.radio.ui.main.compose.tabs

/**
 * Narrows the favorites playlist to podcast episodes, book chapters or both.
 */
enum class PlaylistFilter {
    /**
     * The chip row lists these from its own list, not by declaration order.
     */
    ALL,
    PODCAST,
    BOOK
}
