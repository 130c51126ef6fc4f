package com.melnerel.radio.ui.main.compose.detail

import com.melnerel.radio.ui.main.compose.tabs.FeaturedContentType

/**
 * State holder for the radio top radios screen.
 * Contains all data needed to display the radio top radios screen.
 */
data class RadioTopRadiosState(
    val title: String = "",
    val contentType: FeaturedContentType = FeaturedContentType.TOP_BY_FAVORITES
)
