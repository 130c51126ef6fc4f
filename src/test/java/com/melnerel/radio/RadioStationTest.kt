/*
 * Acts on single stations of the main feed and on links that open the main screen, then checks the
 * effect in the app's data, at the stub server, in toasts and in started intents. rowButtons finds
 * a feed row by its name and its two clickable children, and tap invokes one of them and lets the
 * looper run. A favourite is checked twice, in the local cache list and by an HTTP request to the
 * server, and each check is polled because the server call runs off the main thread. The link test
 * opens the main screen afresh for each intent.
 */
package com.melnerel.radio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import com.melnerel.radio.MainScreen.catalogue
import com.melnerel.radio.baselibs.music.manager.MusicManager
import com.melnerel.radio.dataMng.MediaDataManager
import com.melnerel.radio.model.PlayableModel
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** What a user does to one station from the main screen: favourite it, report it, open it from a link. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RadioStationTest {
    /**
     * Base of the stub server's API, which the test queries directly to see the server side of a
     * favourite.
     */
    private val api = "http://127.0.0.1:8089/radio_on_2021/api/"

    /** The buttons of the feed row that shows [name]: the heart, then the menu. */
    private fun rowButtons(main: Activity, name: String): List<SemanticsNode> =
        Screens.nodes(main).first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.children.any { name in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } &&
                n.children.count { it.config.getOrNull(SemanticsActions.OnClick) != null } == 2
        }.children.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }

    private fun tap(node: SemanticsNode) {
        // The click action is invoked without a text, since the heart and the menu are told apart
        // only by their position.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Screens.run()
    }

    /**
     * A missing list counts as empty, and entries that are not PlayableModel are dropped before
     * the ids are taken.
     */
    private fun localFavourites() =
        MediaDataManager.get2(RuntimeEnvironment.getApplication()).getCacheList(5).orEmpty().filterIsInstance<PlayableModel>().map { it.id }

    /** The signed-in user's favourites at the server (the app renews the user's token as it starts). */
    private fun serverFavourites(): List<Long> {
        val app = RuntimeEnvironment.getApplication()
        // The user id and token are read from the preferences, so the request works only after the
        // app has stored them.
        val user = "user_id=${AppPreferences.getUserId(app)}&token=${AppPreferences.getUserToken(app)}"
        // Reads one page of at most 50 favourites.
        return JsonParser.parseString(URL("${api}getFavRadios?$user&offset=0&limit=50").readText())
            .asJsonObject.getAsJsonArray("datas").map { it.asJsonObject["id"].asLong }
    }

    @Test
    fun favouriteAStationLocallyAndOnTheServerThenUnfavouriteIt() {
        MainScreen.signIn("fav@example.com")
        val app = RuntimeEnvironment.getApplication()

        // the splash loads the saved lists (favourites among them) before it opens the main screen
        MediaDataManager.get2(app).restoreAndSaveFavorites(app)
        val main = MainScreen.open("Techno Core")
        // The catalogue's first value is the id that both favourite lists are searched for.
        val id = catalogue.getValue("Techno Core").first
        // Index 0 is the heart, because rowButtons keeps the row's clickable children in order.
        tap(rowButtons(main, "Techno Core")[0])
        // Both places must hold the id; waitUntil stops after 20 seconds without failing, leaving
        // the assertions to report.
        Screens.waitUntil(main) { id in localFavourites() && id in serverFavourites() }
        Screens.save(main, "radio-favourite")
        assertTrue("local: ${localFavourites()}", id in localFavourites())
        assertTrue("server: ${serverFavourites()}", id in serverFavourites())

        // Tapping the same heart again removes the favourite.
        tap(rowButtons(main, "Techno Core")[0])
        Screens.waitUntil(main) { id !in localFavourites() && id !in serverFavourites() }
        assertTrue("local: ${localFavourites()}", id !in localFavourites())
        assertTrue("server: ${serverFavourites()}", id !in serverFavourites())
    }

    @Test
    fun reportAStationReachesTheServer() {
        val main = MainScreen.open("Techno Core")
        // Index 1 is the menu button, and a single tap is expected to send the report.
        tap(rowButtons(main, "Techno Core")[1])
        // Any toast ends the wait, and the assertion then checks that it is the report message.
        Screens.waitUntil(main) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.report_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deepLinksOpenAStationAGenrePremiumAndSettings() {
        fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("radioon://$path"))

        // a station: loaded from the server and handed to the player
        val retro = catalogue.getValue("Retro 80s").first
        // The id comes from the catalogue, so the link names the same station that the assertions
        // check by name.
        var main = MainScreen.open("Oldies Gold", intent = link("station/$retro"))
        // A current model of another type reads as null here and keeps the wait going.
        Screens.waitUntil(main) { (MusicManager.instance.currentModel as? PlayableModel)?.id == retro }
        assertEquals("Retro 80s", (MusicManager.instance.currentModel as PlayableModel).name)
        // Only the action's suffix is checked, so the package prefix may be anything.
        assertTrue(shadowOf(main).nextStartedService.action!!.endsWith(".action.ACTION_PLAY"))

        // a genre: its stations
        main = MainScreen.open(intent = link("genre/4"))
        // Waits for five rows, so the genre check is not made on a half-loaded list.
        Screens.waitUntil(main) { Screens.texts(main).count { it in catalogue } >= 5 }
        Screens.save(main, "radio-link-genre")
        // The expected names are those whose genre_ids hold 4 in the data shared from
        // RadioListsTest.
        val news = RadioListsTest.stations.keys.filter { 4L in RadioListsTest.ids(it, "genre_ids") }
        // Every shown catalogue name must belong to that genre; showing fewer than the genre holds
        // still passes.
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).filter { it in catalogue }.all { it in news })

        // premium and settings leave the main screen for theirs
        for ((path, screen) in listOf("premium" to RadioONABCXYZActivity::class.java, "settings" to RadioONSettingActivity::class.java)) {
            main = MainScreen.open(intent = link(path))
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertTrue(main.isFinishing)
        }

        // an unknown link leaves the feed as it is
        main = MainScreen.open("Oldies Gold", intent = link("podcast/1"))
        // No started activity and no detail screen in the view model's state are the two signs
        // that the link was ignored.
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(!main.isFinishing && main.getMainViewModel().mainStateFlow.value.detailScreen == null)
    }
}
