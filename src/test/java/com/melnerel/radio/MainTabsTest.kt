/*
 * Opens the main screen on the stations list, then switches with the bottom navigation to podcasts
 * and then books. For each tab it checks the server's titles and saves the screen under a name.
 */
package com.melnerel.radio

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainTabsTest {
    @Test
    fun bottomNavigationSwitchesBetweenStationsPodcastsAndBooks() {
        val main = MainScreen.open("Newest", "Oldies Gold")
        Screens.click(main, "Podcasts")
        // waitFor returns the screen's texts, and they serve as the assert message.
        var texts = Screens.waitFor(main, "Code Talk")
        Screens.save(main, "main-podcasts")
        assertTrue(texts.toString(), texts.containsAll(listOf("Code Talk", "Past Lives", "Future Gadgets")))

        Screens.click(main, "Books")
        texts = Screens.waitFor(main, "War and Peace")
        Screens.save(main, "main-books")
        assertTrue(texts.toString(), texts.containsAll(listOf("War and Peace", "Anna Karenina")))
    }
}
