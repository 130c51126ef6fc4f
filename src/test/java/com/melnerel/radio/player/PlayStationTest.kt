/*
 * Drives the main screen through a stream that plays, one that fails, and the full player's next
 * button. Each step clicks by visible text and then waits with PlayerHost.waitUntil, which also
 * delivers the service's intents, before checking both the view model's snapshot and
 * MusicManager's player.
 */
package com.melnerel.radio.player

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.ui.player.PlayerUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A station plays through the playback service from the server's WAV stream; an off-air one ends in the error
 * state, and the player goes on to the next station (an .m3u playlist).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayStationTest {
    @Test
    fun aStationPlaysAndAFailedStreamStops() {
        val main = MainScreen.open("Oldies Gold", "Ambient Space")
        Screens.click(main, "Oldies Gold")
        PlayerHost.waitUntil(main) { it.isPlaying }
        val playing = PlayerHost.player(main)
        Screens.save(main, "player-mini")
        assertEquals("Oldies Gold", playing.model?.name)
        assertTrue(playing.toString(), !playing.isLoading && playing.uiState == PlayerUiState.MINI)
        Screens.run(1000)
        // A position past zero after a second of run time shows ExoPlayer is consuming the stream,
        // not only reporting a playing flag.
        assertTrue("the stream is being read", MusicManager.instance.exoPlayer!!.currentPosition > 0)

        Screens.click(main, "Ambient Space")
        // The failure is a settled state: the model has switched, yet it is neither loading nor
        // playing.
        PlayerHost.waitUntil(main) { it.model?.name == "Ambient Space" && !it.isLoading && !it.isPlaying }
        val failed = PlayerHost.player(main)
        assertFalse(failed.toString(), failed.isPlaying || failed.isLoading)
        assertFalse(MusicManager.instance.isPlaying())

        Screens.click(main, "Ambient Space FM broadcast")
        PlayerHost.waitUntil(main) { it.uiState == PlayerUiState.FULL }
        Screens.save(main, "player-full")
        // playerButtons returns previous, play, next, so index 2 is next.
        PlayerHost.click(PlayerHost.playerButtons(main)[2])
        // Soul Kitchen is the station expected after Ambient Space.
        PlayerHost.waitUntil(main) { it.model?.name == "Soul Kitchen" && it.isPlaying }
        assertTrue(PlayerHost.player(main).toString(), PlayerHost.player(main).isPlaying)
    }
}
