/*
 * Tests the books tab against stub data through the shared Steps and Screens helpers. booksTab
 * opens the main screen on Newest, switches to Books and waits for both a book and a collection,
 * so every test starts with the tab loaded. The tests walk a collection, the search home's genres
 * and authors and an author's books, then a word search and a book's chapters with stored
 * listening progress. A last test follows and unfollows a book, checking the toast, the local
 * cache and the server's list.
 */
package com.melnerel.radio.books

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.podcasts.Steps
import com.melnerel.radio.progress.ProgressRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The books tab: its collections, the book search home (genres, authors), the search, a book's chapters, following. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BooksTest {
    /**
     * The stub's three titles; filtering screen texts against them keeps only books, in their
     * on-screen order.
     */
    private val all = listOf("War and Peace", "Anna Karenina", "Twenty Thousand Leagues")

    /**
     * Opens the main screen on "Newest" and switches to the Books tab before any test runs.
     */
    private fun booksTab() = Steps.openMain("Newest").also {
        Screens.click(it, "Books")
        Screens.waitFor(it, "War and Peace", "Great Novels")
    }

    @Test
    fun collectionsGenresAuthorsAndAnAuthorsBooks() {
        val main = booksTab()
        Screens.save(main, "books-tab")
        Screens.click(main, "Great Novels")
        // waitFor returns the texts it saw, which the next line uses to prove that the third title
        // is missing.
        var texts = Screens.waitFor(main, "War and Peace", "Anna Karenina")
        assertTrue(texts.toString(), "Twenty Thousand Leagues" !in texts)
        main.onBackPressedDispatcher.onBackPressed()
        // "Recent" marks the tab's own view again after going back from the collection.
        Screens.waitFor(main, "Recent")

        // the search button at the end of the filter row opens the book search home: genres and authors
        Screens.click(main, "Search")
        Screens.waitFor(main, "Classics", "Fantasy", "Authors")
        Screens.save(main, "book-search-home")
        Screens.click(main, "Fantasy")
        texts = Screens.waitFor(main, "Twenty Thousand Leagues")
        // Fantasy holds only the Verne title, so the Tolstoy title must be absent.
        assertTrue(texts.toString(), "War and Peace" !in texts)
        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Authors")

        Screens.click(main, "Authors")
        Screens.waitFor(main, "Leo Tolstoy", "Jules Verne")
        Screens.save(main, "book-authors")
        Screens.click(main, "Leo Tolstoy")
        texts = Screens.waitFor(main, "War and Peace", "Anna Karenina")
        Screens.save(main, "author-books")
        assertTrue(texts.toString(), "Twenty Thousand Leagues" !in texts)
    }

    @Test
    fun aWordFindsTheMatchingBooks() {
        val main = booksTab()
        Screens.click(main, "Search")
        Screens.waitFor(main, "Authors")
        // Search is tapped twice: once on the tab to open the search home, then again on that home
        // before the word is typed.
        Screens.click(main, "Search")
        Steps.type(main, "anna")
        // Results arrive asynchronously, so the test waits until the only book on screen is the
        // matching title.
        Screens.waitUntil(main) { Screens.texts(main).filter { it in all } == listOf("Anna Karenina") }
        Screens.save(main, "book-search")
        assertEquals(listOf("Anna Karenina"), Screens.texts(main).filter { it in all })
    }

    @Test
    fun chaptersWithTheirStoredProgress() {
        // half of War and Peace's second chapter was heard
        ProgressRepository(RuntimeEnvironment.getApplication()).saveProgressAsync(1, 112, 30_000, 60_000, false).blockingAwait()
        val main = booksTab()
        Screens.click(main, "War and Peace")
        Screens.waitFor(main, "Chapter 1", "Chapter 2", "Chapter 3")
        Screens.waitUntil(main) { Steps.progress(main).isNotEmpty() }
        Screens.save(main, "book-chapters")
        // Only one chapter has stored progress, so the progress list holds exactly one value.
        assertEquals(listOf(0.5f), Steps.progress(main))
    }

    @Test
    fun aFollowedBookIsKeptAndOnTheServer() {
        // Following a book needs a signed-in user, because the follow is also sent to the server.
        MainScreen.signIn("books@example.com")
        val main = booksTab()
        Screens.click(main, "Anna Karenina")
        Screens.waitFor(main, "A tragic love story.")
        Screens.click(main, "Favorites")
        Screens.waitUntil(main) { "Anna Karenina" in Steps.serverList("getFavBooks") }
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        // The locally cached list read here must hold only the followed book; each entry is cast
        // to AudioBookModel to read its name.
        val followed = MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(27).orEmpty()
        assertEquals(listOf("Anna Karenina"), followed.map { (it as AudioBookModel).name })
        assertEquals(listOf("Anna Karenina"), Steps.serverList("getFavBooks"))

        // a second tap unfollows it
        Screens.click(main, "Favorites")
        // The same button toggles, so the second tap removes the book on the server and shows the
        // removal toast.
        Screens.waitUntil(main) { "Anna Karenina" !in Steps.serverList("getFavBooks") }
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
    }
}
