package com.melnerel.radio.ui.main.compose.tabs

/**
 * Featured row of the radio tab: stations ranked by favourites, or the recommended (editor's
 * choice) stations.
 */
enum class FeaturedContentType {
    /**
     * Declaration order sets ordinal and values() order. Reordering changes both.
     */
    TOP_BY_FAVORITES,
    RECOMMENDED
}
