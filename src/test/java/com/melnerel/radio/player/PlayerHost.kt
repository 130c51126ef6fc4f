package com.melnerel.radio.player

import android.app.Activity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.streampkg.service.RadioONAudioService
import com.melnerel.radio.ui.main.compose.PlayerUiSnapshot
import com.melnerel.radio.ui.player.PlayerUiState
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Stands in for the system's part in playback: the services the app starts with startService are created and
 * handed each intent (Robolectric only records them), and a service that stops itself is destroyed.
 */
object PlayerHost {
    private var controller: ServiceController<RadioONAudioService>? = null

    val service: RadioONAudioService? get() = controller?.get()

    fun pump() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // Started intents queue up on the shadow application. The loop drains them all and
            // drops those for other services.
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != RadioONAudioService::class.java.name) continue
            // One service instance takes every intent. It is created on the first one and kept
            // while running.
            val c = controller ?: Robolectric.buildService(RadioONAudioService::class.java).create().also { controller = it }
            c.withIntent(intent).startCommand(0, 1)
        }
        // After stopSelf the service is destroyed and forgotten, so the next start builds a new
        // one.
        controller?.let { if (shadowOf(it.get()).isStoppedBySelf) { it.destroy(); controller = null } }
    }

    fun player(main: RadioONMainActivity): PlayerUiSnapshot = main.getMainViewModel().playerStateFlow.value

    /** Lets the app run (and the service take its intents) until [done] holds. */
    fun waitUntil(main: RadioONMainActivity, done: (PlayerUiSnapshot) -> Boolean) {
        // pump runs on every check, so intents sent while waiting reach the service.
        Screens.waitUntil(main) { pump(); done(player(main)) }
        // A last pump delivers intents sent by the step that met the condition.
        pump()
    }

    /**
     * The main screen (showing Oldies Gold and [more]) playing Oldies Gold, with the full player open: the mini player
     * names the artist of the song the stream plays, and a tap on it opens the player.
     */
    fun openFullPlayer(vararg more: String): RadioONMainActivity {
        val main = MainScreen.open("Oldies Gold", *more)
        Screens.click(main, "Oldies Gold")
        waitUntil(main) { it.isPlaying }
        Screens.waitFor(main, "The Night Owls")
        Screens.click(main, "The Night Owls")
        waitUntil(main) { it.uiState == PlayerUiState.FULL }
        return main
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            // Only the activity's own window is walked; Compose roots at any depth in it are
            // collected.
            if (v is ViewRootForTest) roots += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        // Unmerged trees keep a button's label child as its own node, so labelled can inspect it.
        roots.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun labelled(n: SemanticsNode): Boolean =
        (listOf(n) + n.children).any {
            !it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() ||
                !it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
        }

    /** The clickable icons without a label (the player's buttons), top to bottom and left to right. */
    fun icons(activity: Activity): List<SemanticsNode> =
        nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !labelled(it) }
            .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))

    fun click(node: SemanticsNode) {
        // The click action is called directly, with no touch; a node without OnClick throws.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Screens.run()
    }

    /**
     * The open player's previous, play/pause and next buttons: the largest label-less button (play) and its nearest
     * label-less neighbours in its row (the list's icons lie under the player).
     */
    fun playerButtons(activity: Activity): List<SemanticsNode> {
        val icons = icons(activity)
        val play = icons.maxByOrNull { it.boundsInRoot.width } ?: error("no buttons ${Screens.texts(activity)}")
        // A centre within 16 px of play's centre line counts as the same row.
        val row = icons.filter { it !== play && Math.abs(it.boundsInRoot.center.y - play.boundsInRoot.center.y) <= 16 }
        // Only the icon nearest to play on each side is taken; others in the row are ignored.
        val previous = row.filter { it.boundsInRoot.right <= play.boundsInRoot.left }.maxByOrNull { it.boundsInRoot.right }
        val next = row.filter { it.boundsInRoot.left >= play.boundsInRoot.right }.minByOrNull { it.boundsInRoot.left }
        return listOf(previous ?: error("no previous button"), play, next ?: error("no next button"))
    }
}
