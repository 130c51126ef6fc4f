/*
 * Checks the two server-filled rows above the feed: the discover row, read as the station names
 * before the first feed station, and the Recommended row shown after its tab is clicked.
 */
package com.melnerel.radio

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rows above the feed: discover (top by favourites) and the editor's choice ("Recommended"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RadioRowsTest {
    @Test
    fun discoverAndEditorsChoiceRowsComeFromTheServer() {
        val main = MainScreen.open("Top by favorites", "Oldies Gold")
        // The row's names are not pinned, so there is no condition to wait for, and a fixed two
        // seconds is run instead.
        Screens.run(2000)
        Screens.save(main, "main-discover")
        // If "Oldies Gold" never appeared, takeWhile would keep every station name.
        val discover = MainScreen.stations(main).takeWhile { it != "Oldies Gold" }
        assertTrue(discover.toString(), discover.isNotEmpty())

        Screens.click(main, "Recommended")
        val recommended = Screens.waitFor(main, "Radio Aurora", "Blue Note Lounge", "Evening Jazz")
        Screens.save(main, "main-recommended")
        assertTrue(recommended.toString(), recommended.containsAll(listOf("Radio Aurora", "Blue Note Lounge", "Evening Jazz")))
    }
}
