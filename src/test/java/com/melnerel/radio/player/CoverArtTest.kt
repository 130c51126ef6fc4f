package com.melnerel.radio.player

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The stream names its song (ICY); the song search (the stub server in iTunes' place) gives the player its cover. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverArtTest {
    @Test
    fun thePlayingSongGetsItsCoverArt() {
        val main = MainScreen.open("Oldies Gold")
        Screens.click(main, "Oldies Gold")
        // The cover comes only after the ICY song name and a song search, so the test waits for it
        // instead of reading it at once.
        PlayerHost.waitUntil(main) { it.artworkUrl.isNotEmpty() }
        assertEquals("http://127.0.0.1:8089/art/neon-streets.png", PlayerHost.player(main).artworkUrl)
        // the mini player names the song's artist
        Screens.waitFor(main, "The Night Owls")
        Screens.save(main, "player-cover-art")
    }
}
