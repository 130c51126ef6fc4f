/*
 * Stores a progress row before the screen opens, then plays the chapter through the UI and checks
 * where the platform MediaPlayer stands.
 */
package com.melnerel.radio.player

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.progress.ProgressRepository
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A chapter listened to before starts again where it was left (its position stored in Room). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResumePositionTest {
    @Test
    fun anEpisodeResumesFromItsStoredPosition() {
        // Episodes play through the platform's MediaPlayer, whose stand-in is told the file's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8089/stream/book1_1.mp3"), ShadowMediaPlayer.MediaInfo(120_000, 0))
        // 45_000 ms into a 120_000 ms chapter, the same length given to the MediaPlayer above;
        // blockingAwait makes sure the row is written before the screen reads it.
        ProgressRepository(RuntimeEnvironment.getApplication()).saveProgressAsync(1, 111, 45_000, 120_000, false).blockingAwait()

        val main = MainScreen.open("Oldies Gold")
        Screens.click(main, "Books")
        Screens.waitFor(main, "War and Peace")
        Screens.click(main, "War and Peace")
        Screens.waitFor(main, "Chapter 1")
        Screens.save(main, "book-chapters")
        Screens.click(main, "Chapter 1")
        // Waits for the position itself, since the seek may land after playback has begun.
        PlayerHost.waitUntil(main) { it.isPlaying && MusicManager.instance.mediaPlayer!!.currentPosition >= 45_000 }
        val position = MusicManager.instance.mediaPlayer!!.currentPosition
        // The upper bound allows for playback moving on after the seek, while a start from zero
        // would fail the lower bound.
        assertTrue("resumed at $position", position in 45_000..60_000)
    }
}
