package com.melnerel.radio.ui.main.compose.tabs

/**
 * Feed shown under the radio tab's filter row: the newest stations, the trending ones (paged from a
 * random offset) or the locally kept listening history.
 */
enum class RadioFeedFilter {
    NEWEST,
    TRENDING,
    HISTORY
}
