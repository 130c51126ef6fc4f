/*
 * Holds the podcast search screen's query text, empty by default.
 */
package com.melnerel.radio.ui.main.compose.detail

data class PodcastSearchState(
    val query: String = ""
)
