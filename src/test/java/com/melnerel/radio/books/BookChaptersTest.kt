package com.melnerel.radio.books

import com.melnerel.radio.Screens
import com.melnerel.radio.podcasts.Steps
import com.melnerel.radio.progress.ProgressRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A book's chapters come from the server, each with the listening progress stored for it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookChaptersTest {
    @Test
    fun chaptersWithTheirStoredProgress() {
        // half of War and Peace's second chapter was heard
        ProgressRepository(RuntimeEnvironment.getApplication()).saveProgressAsync(1, 112, 30_000, 60_000, false).blockingAwait()
        val main = Steps.openMain("Newest")
        Screens.click(main, "Books")
        Screens.waitFor(main, "War and Peace")
        Screens.click(main, "War and Peace")
        Screens.waitFor(main, "Chapter 1", "Chapter 2", "Chapter 3")
        Screens.waitUntil(main) { Steps.progress(main).isNotEmpty() }
        Screens.save(main, "book-chapters")
        assertEquals(listOf(0.5f), Steps.progress(main))
    }
}
