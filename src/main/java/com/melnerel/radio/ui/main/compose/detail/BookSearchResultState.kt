/*
 * Search result screen state holding only the query, which is empty by default.
 */
package com.melnerel.radio.ui.main.compose.detail

data class BookSearchResultState(
    val query: String = ""
)
