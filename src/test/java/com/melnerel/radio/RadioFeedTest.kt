/*
 * Drives the main screen's feed through its three filters and checks each list against the
 * catalogue. A station is written to the play history first, and then the screen opens on the
 * newest list. Clicking "Trends" and then "History" switches the list, and each switch is followed
 * by a wait because the server answers off the main thread. The feed helper reads only station
 * names found after the "History" tab, so it sees just the rows laid out below the filters.
 */
package com.melnerel.radio

import com.melnerel.radio.MainScreen.catalogue
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.utils.RadioHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The radio tab's feed: newest, trending (most viewed) and the stations played before. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RadioFeedTest {
    /** The stations listed below the feed's filters (the rows above them are other lists). */
    private fun feed(main: RadioONMainActivity) = Screens.texts(main).dropWhile { it != "History" }.filter { it in catalogue }

    @Test
    fun feedShowsNewestTrendingAndHistory() {
        // The history entry must exist before the screen opens, so the History filter has one
        // known station to show.
        RadioHistory.saveToHistory(RuntimeEnvironment.getApplication(), PlayableModel(3, "Blue Note Lounge", "station3.png"))
        val main = MainScreen.open("Oldies Gold", "Techno Core")
        Screens.save(main, "main-radio")
        val newest = feed(main)
        // Only the first two rows are pinned; whatever follows them is not checked.
        assertEquals(listOf("Oldies Gold", "Techno Core"), newest.take(2))

        Screens.click(main, "Trends")
        // waitUntil gives up after 20 seconds without failing, so a list that never changed is
        // reported by the assertions below, not here.
        Screens.waitUntil(main) { feed(main).size >= 3 && feed(main) != newest }
        val trending = feed(main)
        Screens.save(main, "main-trends")
        assertTrue(trending.toString(), trending.size >= 3 && trending != newest)
        // Each neighbouring pair needs a non-increasing second catalogue value, e.g. 40, 40, 12
        // passes and 12, 40 fails; feed keeps only catalogue names, so the lookups find an entry.
        assertTrue("most viewed first: $trending", trending.zipWithNext().all { (a, b) -> catalogue[a]!!.second >= catalogue[b]!!.second })

        Screens.click(main, "History")
        Screens.waitUntil(main) { "Blue Note Lounge" in feed(main) }
        // The list must equal the single saved station, so no other history entry may carry over
        // into this test.
        assertEquals(listOf("Blue Note Lounge"), feed(main))
    }
}
