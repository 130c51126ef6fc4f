/*
 * Walks the podcasts tab from its genres row to the full genre list and into one genre, saving a
 * screenshot at each step with Screens.save.
 */
package com.melnerel.radio.podcasts

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The podcasts tab: its genres row, the list of all podcast genres, and a genre's podcasts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastBrowseTest {
    @Test
    fun genresFromTheTabAndAGenresPodcasts() {
        val main = MainScreen.open("Newest")
        Screens.click(main, "Podcasts")
        var texts = Screens.waitFor(main, "Technology", "History", "Code Talk")
        Screens.save(main, "podcasts-tab")
        // A radio genre name here would mean radio genres had leaked into the podcast genres row.
        assertFalse("radio genres are not podcast genres: $texts", "Rock" in texts)

        Screens.click(main, "See all")
        texts = Screens.waitFor(main, "Genres", "Technology", "History")
        Screens.save(main, "podcast-genres")

        Screens.click(main, "Technology")
        Screens.waitFor(main, "Code Talk", "Future Gadgets")
        texts = Screens.texts(main)
        Screens.save(main, "podcast-genre")
        // A podcast known from another genre must be absent, which shows the list is filtered by
        // the chosen genre rather than listing every podcast.
        assertTrue(texts.toString(), "Past Lives" !in texts)
    }
}
