package com.melnerel.radio.podcasts

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonParser
import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.setting.AppPreferences
import org.robolectric.RuntimeEnvironment
import java.net.URL

/**
 * What the podcast and book tests do beyond MainScreen and Screens: open the main screen with the saved lists
 * loaded, type into a search field, tap a row's own button, read progress bars, sign in and read the server's
 * follows.
 */
object Steps {
    /**
     * The test server every serverList call reads from.
     */
    private const val API = "http://127.0.0.1:8089/radio_on_2021/api/"

    /** The main screen as the splash leaves it, which loads the saved lists (follows, downloads) first. */
    fun openMain(vararg shows: String): RadioONMainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Loads the saved lists the way the splash does. Without it, follows and downloads saved
        // earlier would not be loaded.
        MediaDataManager.get2(app).restoreAndSaveFavorites(app)
        return MainScreen.open(*shows)
    }

    /** Types [text] into the screen's search field, as the keyboard would. */
    fun type(activity: Activity, text: String) {
        // Waits for a text field, since the screen may still be composing.
        Screens.waitUntil(activity) { Screens.nodes(activity).any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        // Takes the first node that accepts text. A screen with two fields gets the first one.
        val field = Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Lets the typed text reach the screen before returning.
        Screens.run()
    }

    private fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null

    /**
     * Visible texts and content descriptions both count, so an icon button matches by its
     * description.
     */
    private fun labels(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * All descendants of the node, depth first.
     */
    private fun below(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { listOf(it) + below(it) }

    /** Taps the button described or labelled [label] inside the smallest clickable row that shows [text]. */
    fun clickIn(activity: Activity, text: String, label: String) {
        // Outer containers holding the row are clickable and contain the text too, so the smallest
        // by area is taken. No match throws.
        val row = Screens.nodes(activity).filter { clickable(it) && below(it).any { c -> text in labels(c) } }
            .minBy { it.boundsInRoot.width * it.boundsInRoot.height }
        // A button matches on its own label or a direct child's. The first match in depth-first
        // order wins.
        val button = below(row).first { clickable(it) && (listOf(it) + it.children).any { c -> label in labels(c) } }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        Screens.run()
    }

    /** The values (0..1) of the determinate progress bars on the screen. */
    fun progress(activity: Activity): List<Float> =
        Screens.nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) }
            .filter { it.range.endInclusive > it.range.start }.map { it.current }

    /** The names in the signed-in user's list at the server ([endpoint]: getFavPodcasts, getFavBooks). */
    fun serverList(endpoint: String): List<String> {
        val app = RuntimeEnvironment.getApplication()
        // The user id and token the app stored at sign-in.
        val user = "user_id=${AppPreferences.getUserId(app)}&token=${AppPreferences.getUserToken(app)}"
        // Reads one page only: offset 0, at most 50 names, from the "datas" array.
        return JsonParser.parseString(URL("$API$endpoint?$user&offset=0&limit=50").readText())
            .asJsonObject.getAsJsonArray("datas").map { it.asJsonObject["name"].asString }
    }
}
