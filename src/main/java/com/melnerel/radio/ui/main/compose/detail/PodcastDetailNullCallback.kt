package com.melnerel.radio.ui.main.compose.detail

/**
 * Selector that returns null for any item.
 */
val PodcastDetailNullCallback: (Any?) -> Nothing? = { null }
