package com.melnerel.radio.books

import com.melnerel.radio.Screens
import com.melnerel.radio.podcasts.Steps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The books tab's collections, and its search home: the book genres, the authors and an author's books. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookBrowseTest {
    @Test
    fun collectionsGenresAuthorsAndAnAuthorsBooks() {
        val main = Steps.openMain("Newest")
        Screens.click(main, "Books")
        Screens.waitFor(main, "War and Peace", "Great Novels")
        Screens.save(main, "books-tab")

        Screens.click(main, "Great Novels")
        var texts = Screens.waitFor(main, "War and Peace", "Anna Karenina")
        assertTrue(texts.toString(), "Twenty Thousand Leagues" !in texts)
        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Recent")

        // the search button at the end of the filter row opens the book search home
        Steps.clickRightOf(main, "Recent")
        Screens.waitFor(main, "Classics", "Fantasy", "Authors")
        Screens.save(main, "book-search-home")
        Screens.click(main, "Fantasy")
        texts = Screens.waitFor(main, "Twenty Thousand Leagues")
        assertTrue(texts.toString(), "War and Peace" !in texts)
        main.onBackPressedDispatcher.onBackPressed()

        Screens.click(main, "Authors")
        Screens.waitFor(main, "Leo Tolstoy", "Jules Verne")
        Screens.save(main, "book-authors")
        Screens.click(main, "Leo Tolstoy")
        texts = Screens.waitFor(main, "War and Peace", "Anna Karenina")
        Screens.save(main, "author-books")
        assertTrue(texts.toString(), "Twenty Thousand Leagues" !in texts)
    }
}
