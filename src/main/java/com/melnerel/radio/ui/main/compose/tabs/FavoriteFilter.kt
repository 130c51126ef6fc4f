package com.melnerel.radio.ui.main.compose.tabs

/**
 * Content kind shown by the favorites tab; PLAYLIST shows the saved episodes.
 */
enum class FavoriteFilter {
    /**
     * Declaration order sets ordinal and values() order. Reordering changes both.
     */
    RADIO,
    PODCAST,
    BOOK,
    TV,
    PLAYLIST
}
