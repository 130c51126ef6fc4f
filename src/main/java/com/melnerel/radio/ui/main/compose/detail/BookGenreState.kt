/*
 * Parameters for a book genre screen; genreId defaults to -1.
 */
package com.melnerel.radio.ui.main.compose.detail

data class BookGenreState(val title: String = "",
                          val genreId: Long = -1,
                          val keyword: String = "",
                          val filterType: Int = 0)
