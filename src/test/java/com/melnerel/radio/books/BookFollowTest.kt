package com.melnerel.radio.books

import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.AudioBookModel
import com.melnerel.radio.podcasts.Steps
import com.melnerel.radio.ui.main.compose.MainUiEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The subscribe button of a book adds it to the followed books, which My books lists. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookFollowTest {
    @Test
    fun aFollowedBookIsInMyBooks() {
        val main = Steps.openMain("Newest")
        Screens.click(main, "Books")
        Screens.waitFor(main, "Anna Karenina")
        Screens.click(main, "Anna Karenina")
        Screens.waitFor(main, "Chapter 1")
        Steps.clickRightOf(main, "Drama")
        Screens.waitUntil(main) { ShadowToast.getTextOfLatestToast() == "Added to favorites" }
        val followed = MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(27).orEmpty()
        assertEquals(listOf("Anna Karenina"), followed.map { (it as AudioBookModel).name })

        // My books has no entry in the current screens: it opens as the scaffold draws it
        main.getMainViewModel().setPendingEvent(MainUiEvent.BookFavorites)
        Screens.waitFor(main, "My books", "Anna Karenina")
        Screens.save(main, "my-books")
    }
}
