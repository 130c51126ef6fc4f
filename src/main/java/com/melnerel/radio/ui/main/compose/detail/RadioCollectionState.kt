package com.melnerel.radio.ui.main.compose.detail

/**
 * State holder for the radio collection screen.
 * Contains all data needed to display the radio collection screen.
 */
data class RadioCollectionState(
    val title: String = "",
    val collectionId: Long = -1
)
