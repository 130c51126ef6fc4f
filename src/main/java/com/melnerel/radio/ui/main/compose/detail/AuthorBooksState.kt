/*
 * Holds an author's id and name, with -1 and empty defaults.
 */
package com.melnerel.radio.ui.main.compose.detail

data class AuthorBooksState(
    val authorId: Long = -1L,
    val name: String = "",
)
