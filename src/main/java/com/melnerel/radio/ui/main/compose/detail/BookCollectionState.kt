package com.melnerel.radio.ui.main.compose.detail

/**
 * State holder for the book collection screen.
 * Contains all data needed to display the collection screen.
 */
data class BookCollectionState(
    val title: String = "",
    val collectionId: Long = -1
)
