/*
 * Opens two podcasts in turn from the podcasts tab. The first has a feed the stub server returns,
 * so its three episodes and header texts must appear. The second has a feed that fails, so it must
 * show the network error instead of episodes.
 */
package com.melnerel.radio.podcasts

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A podcast's episodes come from its RSS feed; a feed the server can't give shows the network error. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastEpisodesTest {
    @Test
    fun episodesFromTheFeedAndAFeedThatFails() {
        val main = MainScreen.open("Newest")
        Screens.click(main, "Podcasts")
        Screens.waitFor(main, "Code Talk")
        Screens.click(main, "Code Talk")
        val texts = Screens.waitFor(main, "Kotlin in Practice", "Testing Without Devices", "Shipping Small Apps")
        Screens.save(main, "podcast-episodes")
        // Header texts, the description and the channel count, are checked alongside the episode
        // titles.
        assertTrue(texts.toString(), "Weekly talk about software." in texts && "3 channels" in texts)

        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Future Gadgets")
        Screens.click(main, "Future Gadgets")
        Screens.waitFor(main, "Network problem, please try again")
        Screens.save(main, "podcast-feed-fails")
        // An episode of the first podcast must not carry over onto the failed podcast's screen.
        assertTrue(Screens.texts(main).none { it == "Kotlin in Practice" })
    }
}
