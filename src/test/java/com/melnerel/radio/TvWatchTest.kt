/*
 * Plays TV channels end to end under Robolectric. An MPEG audio decoder is registered with the
 * codec-list shadow, and an AudioTrack data listener counts the bytes that reach the output. A
 * channel counts as playing once that counter grows. The loading and bold helpers read Compose
 * semantics: a progress-bar node means loading, and a text's layout result gives its font weight,
 * which marks the programme on air. The test moves through the newest-first list with next and
 * previous, retries a failing stream, then toggles full screen, stops and closes the channel.
 */
package com.melnerel.radio

import android.media.MediaFormat
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaCodecList

/** A channel opened from the TV tab: its stream and guide from the server, next and previous, Retry, full screen, close. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvWatchTest {
    /**
     * Any node with progress-bar range info counts as loading, whether the bar is determinate or
     * not.
     */
    private fun loading(main: RadioONMainActivity) =
        Screens.nodes(main).any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }

    /**
     * Finds the first node whose Text list holds exactly this string, and throws
     * NoSuchElementException if there is none. Its GetTextLayoutResult action fills the list, and
     * single() requires exactly one layout.
     */
    private fun bold(main: RadioONMainActivity, text: String): Boolean {
        val node = Screens.nodes(main).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val layout = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        return layout.single().layoutInput.style.fontWeight == FontWeight.Bold
    }

    @Test
    fun aChannelPlaysWithItsGuideAndGoesThroughTheList() {
        // Robolectric has no MPEG audio decoder; its codec shadow stands in for one (it hands the frames on)
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.mpeg.decoder").setIsEncoder(false).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 48000, 1)).build()
            ).build()
        )
        // the audio that reaches the output, in bytes
        var played = 0L
        // Each buffer the AudioTrack writes adds its size to the captured counter.
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played += data.size }
        val error = "This channel could not be played"
        val main = Tv.tab() // newest first: Music Box, Kids Planet, Channel One

        Screens.click(main, "Kids Planet")
        Screens.waitFor(main, "Wake Up Cartoons", "Animal Friends", "Bedtime Stories")
        // The channel counts as playing once any audio bytes have reached the output.
        Screens.waitUntil(main) { played > 0 }
        Screens.save(main, "tv-channel")
        // Playing means three things at once: bytes were output, no progress bar is shown, and the
        // error text is absent.
        assertFalse("the stream plays", played == 0L || loading(main) || error in Screens.texts(main))
        assertTrue("the programme on air is marked", bold(main, "Animal Friends"))
        assertFalse(bold(main, "Wake Up Cartoons") || bold(main, "Bedtime Stories"))

        // Channel One's stream fails; Retry loads it again, and it fails again
        Screens.click(main, "Next channel")
        // Next from Kids Planet is Channel One, whose guide shows "World Report" next to the
        // error.
        Screens.waitFor(main, "World Report", error)
        Screens.save(main, "tv-channel-error")
        Screens.click(main, "Retry")
        // Checked right after the tap and before waiting: the reload shows the progress bar and
        // hides the error.
        assertTrue("Retry loads the stream again", loading(main) && error !in Screens.texts(main))
        Screens.waitFor(main, error)

        Screens.click(main, "Previous channel")
        // Two steps back from Channel One pass Kids Planet and reach Music Box.
        Screens.click(main, "Previous channel")
        Screens.waitFor(main, "Chart Countdown", "Live Sessions")
        // Reset so that only Music Box's own playback can satisfy the wait.
        played = 0
        Screens.waitUntil(main) { played > 0 }
        assertFalse("Music Box plays", played == 0L || loading(main) || error in Screens.texts(main))

        Screens.click(main, "Full screen")
        // In full screen the guide's texts are gone from the semantics tree.
        assertFalse("full screen shows the video alone", "Live Sessions" in Screens.texts(main))
        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Live Sessions")

        Screens.click(main, "Stop")
        val stoppedAt = played
        Screens.run(1000)
        // Stop is checked by the byte counter staying the same over a further second of looper
        // time.
        assertEquals("stop ends the playback", stoppedAt, played)
        // After a stop, Retry appears as an icon's content description rather than as text, so
        // content descriptions are searched here.
        assertTrue("stopped, it offers to play again", "Retry" in Screens.nodes(main).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() })

        Screens.click(main, "Close")
        Screens.run()
        assertFalse("close leaves the channel", "Live Sessions" in Screens.texts(main))
        // Closing returns to the list in newest-first order, which is the A to Z list reversed.
        assertEquals(Tv.all.reversed(), Tv.channels(main))
    }
}
