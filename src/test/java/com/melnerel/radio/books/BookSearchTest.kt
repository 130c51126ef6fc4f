package com.melnerel.radio.books

import com.melnerel.radio.Screens
import com.melnerel.radio.podcasts.Steps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The book search home's search finds the books matching a word. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookSearchTest {
    private val all = listOf("War and Peace", "Anna Karenina", "Twenty Thousand Leagues")

    @Test
    fun aWordFindsTheMatchingBooks() {
        val main = Steps.openMain("Newest")
        Screens.click(main, "Books")
        Screens.waitFor(main, "War and Peace")
        Steps.clickRightOf(main, "Recent")
        Screens.waitFor(main, "Authors")
        Screens.click(main, "Search")
        Steps.type(main, "anna")
        Screens.waitUntil(main) { Screens.texts(main).filter { it in all } == listOf("Anna Karenina") }
        Screens.save(main, "book-search")
        assertEquals(listOf("Anna Karenina"), Screens.texts(main).filter { it in all })
    }
}
