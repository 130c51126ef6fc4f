package com.melnerel.radio.ui.main.compose.detail

/**
 * State holder for the book authors screen.
 * Contains the search query used to display authors.
 */
data class BookAuthorsState(
    val query: String = ""
)
