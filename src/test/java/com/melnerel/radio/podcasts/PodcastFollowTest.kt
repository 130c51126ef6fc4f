/*
 * Follows and then unfollows one podcast with its bell. After each tap it compares two records:
 * the local list read by followed(), and the signed-in user's list that Steps.serverList fetches
 * from the stub server.
 */
package com.melnerel.radio.podcasts

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A podcast row's bell follows the podcast, kept locally and at the server for a signed-in user; a second tap unfollows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastFollowTest {
    /**
     * Returns names from MediaDataManager's list 22, which this test reads as the followed
     * podcasts. Each entry is cast to PodCastModel, and a missing list gives an empty result.
     */
    private fun followed() = MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(22).orEmpty()
        .map { (it as PodCastModel).name }

    @Test
    fun followKeptLocallyAndOnTheServerThenUnfollow() {
        // Signing in first gives serverList the user id and token it sends with its query.
        MainScreen.signIn("podcasts@example.com")
        val main = Steps.openMain("Newest")
        Screens.click(main, "Podcasts")
        Screens.waitFor(main, "Past Lives")
        Steps.clickIn(main, "Past Lives", "Notifications")
        // The wait is on the server list, which is updated later than the local one, so both are
        // in place before the assertions.
        Screens.waitUntil(main) { "Past Lives" in Steps.serverList("getFavPodcasts") }
        Screens.save(main, "podcast-followed")
        assertEquals(listOf("Past Lives"), followed())
        assertEquals(listOf("Past Lives"), Steps.serverList("getFavPodcasts"))

        // The same bell toggles, so this second tap must clear both lists.
        Steps.clickIn(main, "Past Lives", "Notifications")
        Screens.waitUntil(main) { Steps.serverList("getFavPodcasts").isEmpty() }
        assertTrue(followed().toString(), followed().isEmpty())
        assertTrue(Steps.serverList("getFavPodcasts").isEmpty())
    }
}
