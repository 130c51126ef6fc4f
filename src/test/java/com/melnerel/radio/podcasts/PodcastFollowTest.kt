package com.melnerel.radio.podcasts

import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.itunes.model.PodCastModel
import com.melnerel.radio.ui.main.compose.MainUiEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** A podcast row's bell follows the podcast (My podcasts lists it), and a second tap unfollows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastFollowTest {
    private fun followed() = MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(22).orEmpty()
        .map { (it as PodCastModel).name }

    @Test
    fun followSeeInMyPodcastsAndUnfollow() {
        val main = Steps.openMain("Newest")
        Screens.click(main, "Podcasts")
        Screens.waitFor(main, "Past Lives")
        Steps.clickRightOf(main, "Past Lives")
        Screens.waitUntil(main) { ShadowToast.getTextOfLatestToast() == "Added to favorites" }
        assertEquals(listOf("Past Lives"), followed())

        // My podcasts has no entry in the current screens: it opens as the scaffold draws it
        main.getMainViewModel().setPendingEvent(MainUiEvent.PodcastFavorites)
        val texts = Screens.waitFor(main, "Favorites", "Past Lives")
        Screens.save(main, "my-podcasts")
        assertTrue(texts.toString(), "Code Talk" !in texts)

        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Past Lives")
        Steps.clickRightOf(main, "Past Lives")
        Screens.waitUntil(main) { ShadowToast.getTextOfLatestToast() == "Removed from favorites" }
        assertTrue(followed().isEmpty())
    }
}
