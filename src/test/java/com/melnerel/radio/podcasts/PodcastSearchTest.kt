/*
 * Types two queries into the podcast search through Steps.type and checks which of three known
 * podcasts stay listed.
 */
package com.melnerel.radio.podcasts

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The podcasts tab's search bar opens the podcast search; a word narrows the podcasts to the matching ones. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastSearchTest {
    /**
     * Every podcast the search lists before a word is typed. Later checks filter the screen texts
     * against this list, so other labels on screen are ignored.
     */
    private val all = listOf("Code Talk", "Past Lives", "Future Gadgets")

    @Test
    fun aWordFindsTheMatchingPodcasts() {
        val main = MainScreen.open("Newest")
        Screens.click(main, "Podcasts")
        Screens.waitFor(main, "Code Talk")
        Screens.click(main, "Search")
        var texts = Screens.waitFor(main, *all.toTypedArray())

        Steps.type(main, "past")
        // The wait ends once a non-matching podcast disappears, so the results are read only after
        // they reflect the typed word.
        Screens.waitUntil(main) { "Code Talk" !in Screens.texts(main) }
        texts = Screens.texts(main)
        Screens.save(main, "podcast-search")
        assertEquals(texts.toString(), listOf("Past Lives"), texts.filter { it in all })

        Steps.type(main, "nothing like it")
        Screens.waitUntil(main) { "Past Lives" !in Screens.texts(main) }
        // A query matching nothing must leave none of the known podcasts on screen.
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).none { it in all })
    }
}
