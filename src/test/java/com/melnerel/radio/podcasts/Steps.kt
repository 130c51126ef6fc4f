package com.melnerel.radio.podcasts

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import org.robolectric.RuntimeEnvironment

/**
 * What the podcast and book tests do beyond MainScreen and Screens: open the main screen with the saved lists
 * loaded, type, tap an unlabelled button, read progress bars.
 */
object Steps {
    /** The main screen as the splash leaves it, which loads the saved lists (follows, downloads) first. */
    fun openMain(vararg shows: String): RadioONMainActivity {
        val app = RuntimeEnvironment.getApplication()
        MediaDataManager.get2(app).restoreAndSaveFavorites(app)
        return MainScreen.open(*shows)
    }

    /** Types [text] into the screen's search field, as the keyboard would. */
    fun type(activity: Activity, text: String) {
        val field = Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Screens.run()
    }

    private fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null

    private fun shows(n: SemanticsNode, text: String) =
        (listOf(n) + n.children).any { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** Taps the first clickable right of the text [text] and level with it (an unlabelled button beside it). */
    fun clickRightOf(activity: Activity, text: String) {
        val nodes = Screens.nodes(activity)
        val label = nodes.first { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.boundsInRoot
        val button = nodes.first { clickable(it) && !shows(it, text) && it.boundsInRoot.left >= label.right &&
            label.center.y in it.boundsInRoot.top..it.boundsInRoot.bottom }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        Screens.run()
    }

    /** Taps the clickable inside the row (the clickable that shows [text]) that is not the row: its menu. */
    fun clickInside(activity: Activity, text: String) {
        val nodes = Screens.nodes(activity)
        val row = nodes.first { clickable(it) && shows(it, text) }.boundsInRoot
        val button = nodes.first { clickable(it) && it.boundsInRoot != row &&
            it.boundsInRoot.left >= row.left && it.boundsInRoot.right <= row.right &&
            it.boundsInRoot.top >= row.top && it.boundsInRoot.bottom <= row.bottom }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        Screens.run()
    }

    /** The values (0..1) of the determinate progress bars on the screen. */
    fun progress(activity: Activity): List<Float> =
        Screens.nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) }
            .filter { it.range.endInclusive > it.range.start }.map { it.current }
}
