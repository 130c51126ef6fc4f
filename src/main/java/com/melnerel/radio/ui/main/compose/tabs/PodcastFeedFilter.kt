package com.melnerel.radio.ui.main.compose.tabs

/**
 * Feed of the podcast tab.
 */
enum class PodcastFeedFilter {
    /**
     * This is the only value, so a when over it needs one branch.
     */
    TRENDING
}
