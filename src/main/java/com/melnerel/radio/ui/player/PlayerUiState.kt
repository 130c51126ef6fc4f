package com.melnerel.radio.ui.player

/**
 * How the embedded player is shown: expanded, as the mini bar, or not at all.
 */
enum class PlayerUiState {
    /**
     * Declaration order fixes the ordinals: FULL 0, MINI 1, HIDDEN 2.
     */
    FULL,
    MINI,
    HIDDEN
}
