package com.melnerel.radio.ui.main.compose.tabs

/**
 * UI state for TV tab.
 */
data class TvTabUiState(
    val sortFilter: TvSortFilter = TvSortFilter.NEWEST,
    val selectedCountry: String = "all",
    val selectedCountryName: String = "",
    val searchQuery: String = "",
    val showCountryDialog: Boolean = false
)
