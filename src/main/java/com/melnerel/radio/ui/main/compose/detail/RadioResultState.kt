/*
 * Carries a radio search query string, empty by default.
 */
package com.melnerel.radio.ui.main.compose.detail

internal data class RadioResultState(
    val query: String = "",
)
