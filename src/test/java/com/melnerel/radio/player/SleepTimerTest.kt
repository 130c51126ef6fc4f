/*
 * Sets one minute on the sleep timer dialog, confirms it, then advances run time to just before
 * and just past sixty seconds. The dialog is found through string resources, and the wheel through
 * its semantics, not its position in the tree.
 */
package com.melnerel.radio.player

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.melnerel.radio.R
import com.melnerel.radio.Screens
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** One minute set on the open player's sleep timer wheel stops playback when it runs out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SleepTimerTest {
    @Test
    fun timerStopsPlayback() {
        val main = PlayerHost.openFullPlayer()

        // Texts come from resources so the test follows the app's own strings.
        Screens.click(main, main.getString(R.string.sleep_timer_title))
        Screens.waitFor(main, main.getString(R.string.sleep_timer_off))
        // the wheels are the dialog's two scrollable columns of numbers; the minute wheel is the right one
        val minutes = Screens.nodes(main).filter { n ->
            n.config.getOrNull(SemanticsActions.ScrollBy) != null &&
                n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "00" } == true }
        }.maxBy { it.boundsInWindow.left }
        // one row (a third of the wheel's height) down
        minutes.config[SemanticsActions.ScrollBy].action!!.invoke(0f, minutes.boundsInWindow.height / 3)
        // The label shows the formatted one minute only after the scroll has settled.
        Screens.waitFor(main, main.getString(R.string.sleep_timer_format, 1))
        Screens.save(main, "sleep-timer")
        // The preference is already written on the scroll, before OK is pressed.
        assertEquals(1, AppPreferences.getTimeSleep(main))
        Screens.click(main, main.getString(R.string.sleep_timer_ok))
        // Delivers any intent that pressing OK sent to the service.
        PlayerHost.pump()

        // 50 s is still inside the minute.
        Screens.run(50_000)
        PlayerHost.pump()
        assertTrue("still playing before the minute is up", PlayerHost.player(main).isPlaying)
        // 50 s plus 11 s is 61 s, past the minute.
        Screens.run(11_000)
        PlayerHost.waitUntil(main) { !it.isPlaying && PlayerHost.service == null }
        assertFalse(PlayerHost.player(main).isPlaying)
        assertNull("the service stopped itself", PlayerHost.service)
        assertFalse(MusicManager.instance.isPlaying())
        // Once it fires, the timer resets the stored minutes to 0.
        assertEquals("the timer is off again", 0, AppPreferences.getTimeSleep(main))
    }
}
