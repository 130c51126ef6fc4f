package com.melnerel.radio.ui.main.compose.tabs

/**
 * Feed shown under the books tab's filter row; RECENT lists the locally kept history instead of a
 * paged feed.
 */
enum class BookFeedFilter {
    /**
     * Declaration order sets ordinal and values() order. Reordering changes both.
     */
    NEWEST,
    TRENDING,
    RECENT
}
