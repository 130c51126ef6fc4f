/*
 * Opens the full player on Oldies Gold with Techno Core also listed, then presses the buttons from
 * playerButtons: 0 previous, 1 play/pause, 2 next. After each press it waits on the snapshot and
 * checks MusicManager too, so the UI state and the player must agree. The last step leaves the UI
 * and goes through the notification's action.
 */
package com.melnerel.radio.player

import android.app.NotificationManager
import android.content.Context
import com.melnerel.radio.Screens
import com.melnerel.radio.baselibs.music.manager.MusicManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The open player's pause, play, next (a .pls playlist) and previous; the notification's close stops playback. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerControlsTest {
    @Test
    fun pauseResumeNextPreviousAndStop() {
        val main = PlayerHost.openFullPlayer("Techno Core")
        Screens.save(main, "player-controls")

        // The same middle button pauses here and plays again below.
        PlayerHost.click(PlayerHost.playerButtons(main)[1])
        PlayerHost.waitUntil(main) { !it.isPlaying }
        assertFalse(MusicManager.instance.isPlaying())
        PlayerHost.click(PlayerHost.playerButtons(main)[1])
        PlayerHost.waitUntil(main) { it.isPlaying }
        assertTrue(MusicManager.instance.isPlaying())

        // From Oldies Gold, next lands on Techno Core.
        PlayerHost.click(PlayerHost.playerButtons(main)[2])
        PlayerHost.waitUntil(main) { it.model?.name == "Techno Core" && it.isPlaying }
        assertEquals("Techno Core", PlayerHost.player(main).model?.name)
        PlayerHost.click(PlayerHost.playerButtons(main)[0])
        PlayerHost.waitUntil(main) { it.model?.name == "Oldies Gold" && it.isPlaying }
        assertEquals("Oldies Gold", PlayerHost.player(main).model?.name)

        // the playing notification's close action
        val notifications = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails if no notification or more than one is posted.
        val notification = shadowOf(notifications).allNotifications.single()
        // Sending the last action's PendingIntent reaches the service only as a started intent,
        // which waitUntil's pump then delivers.
        notification.actions.last().actionIntent.send()
        // service turns null only after pump has destroyed a service that stopped itself.
        PlayerHost.waitUntil(main) { !it.isPlaying && PlayerHost.service == null }
        assertFalse(PlayerHost.player(main).isPlaying)
        assertNull("the service stopped itself", PlayerHost.service)
        assertFalse(MusicManager.instance.isPlaying())
    }
}
