/*
 * Opens the lists reached from the main screen, compares what they show with the stub server's
 * station data, and shares that data with RadioStationTest. The companion parses the data once,
 * and ids reads a station's id arrays from it. openSearch and type act on Compose semantics nodes
 * directly: the search button is found by position next to the History tab, and the text field by
 * its SetText action. Each test clicks, waits, then asserts, since the lists arrive
 * asynchronously.
 */
package com.melnerel.radio

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The radio lists reached from the main screen: see all, the search overlay, genres, collections and groups. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RadioListsTest {
    companion object {
        /** name -> station of the stub server's data */
        val stations: Map<String, JsonObject> by lazy {
            // Parsed on first use; if two stations share a name, associate keeps the later one.
            JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject.getAsJsonArray("stations")
                .associate { it.asJsonObject["name"].asString to it.asJsonObject }
        }

        /**
         * A name missing from the data, or a station without that array, yields an empty list
         * instead of an error; entries are read as Long so they compare with literals such as 3L.
         */
        fun ids(station: String, key: String) = stations[station]?.getAsJsonArray(key)?.map { it.asLong }.orEmpty()

        /** The search button at the end of the feed's filter row (right of the "History" tab); it has no label. */
        fun openSearch(main: Activity) {
            Screens.waitFor(main, "History")
            val nodes = Screens.nodes(main)
            // The tab is the clickable node whose child carries the text, and its bounds are the
            // reference for finding the button.
            val history = nodes.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.children.any { "History" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }.boundsInRoot
            // Takes the first clickable node starting at or right of the tab's right edge whose
            // vertical centre lies within the tab's height, e.g. a tab spanning y 200..260 accepts
            // a node centred at 230.
            val button = nodes.first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.boundsInRoot.left >= history.right && n.boundsInRoot.center.y in history.top..history.bottom }
            // The action is invoked directly because Screens.click needs a text to match.
            button.config[SemanticsActions.OnClick].action!!.invoke()
            // Lets the looper run so the overlay opens before the caller reads the screen.
            Screens.run()
        }

        /** Types into the screen's text field. */
        fun type(activity: Activity, text: String) {
            // Unlike Screens.type this sends no keyboard action, so the tests using it rely on the
            // list updating from the text alone.
            val field = Screens.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            Screens.run()
        }
    }

    /**
     * Station names in screen order with all other texts dropped; a name shown twice appears
     * twice.
     */
    private fun shown(main: Activity) = Screens.texts(main).filter { it in stations }

    @Test
    fun seeAllOpensTheWholeTopAndRecommendedLists() {
        val main = MainScreen.open("See all", "Oldies Gold")
        Screens.click(main, "See all")
        // The main feed's station leaving the screen is the sign that the page has replaced the
        // main screen.
        Screens.waitUntil(main) { shown(main).size >= 5 && "Oldies Gold" !in Screens.texts(main) }
        Screens.save(main, "radio-see-all-top")
        val top = shown(main)
        // the title breaks between words
        assertTrue(Screens.texts(main).toString(), "Top by favorites" in Screens.texts(main).map { it.replace(Regex("\\s+"), " ") } && top.size >= 5)
        // fav_count must be non-increasing along the shown order.
        assertTrue("most favoured first: $top", top.zipWithNext().all { (a, b) -> stations[a]!!["fav_count"].asLong >= stations[b]!!["fav_count"].asLong })

        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "Recommended", "Oldies Gold")
        // The Recommended tab is selected first, so that the next click, which takes the first
        // clickable "See all", opens that list.
        Screens.click(main, "Recommended")
        Screens.click(main, "See all")
        // The wait expects three rows, the count that the featured set must also have for the test
        // to pass.
        Screens.waitUntil(main) { "Oldies Gold" !in Screens.texts(main) && shown(main).size == 3 }
        // A station without a featured field counts as not featured.
        val featured = stations.filterValues { it["featured"]?.asBoolean == true }.keys
        assertEquals(featured, shown(main).toSet())
        assertTrue("Recommended" in Screens.texts(main))
    }

    @Test
    fun searchFindsStationsByAWordAndABlankSearchListsGenresAndCategories() {
        val main = MainScreen.open("Oldies Gold")
        openSearch(main)
        var texts = Screens.waitFor(main, "Genres", "Pop", "Jazz", "Categories", "Morning Drive")
        Screens.save(main, "radio-search-home")
        assertTrue(texts.toString(), "Technology" !in texts && "Great Novels" !in texts)

        type(main, "lounge")
        Screens.waitUntil(main) { shown(main).size >= 2 }
        Screens.save(main, "radio-search-lounge")
        // Compared as sets, so the two matches may appear in either order.
        assertEquals(setOf("Blue Note Lounge", "Lounge Cafe"), shown(main).toSet())

        // blank text is no search: the genres and categories come back
        type(main, "   ")
        texts = Screens.waitFor(main, "Genres", "Morning Drive")
        // No station row may remain once the text is blank.
        assertTrue(shown(main).toString(), shown(main).isEmpty())
    }

    @Test
    fun aGenreOfTheSearchListsItsStationsAndItsSearchNarrowsThem() {
        val main = MainScreen.open("Oldies Gold")
        openSearch(main)
        Screens.waitFor(main, "Jazz")
        Screens.click(main, "Jazz")
        Screens.waitUntil(main) { shown(main).size >= 5 }
        Screens.save(main, "radio-genre-jazz")
        val jazz = shown(main)
        // Every listed station must carry genre id 3 in its data, so this fails if the click
        // opened a different genre.
        assertTrue(jazz.toString(), jazz.all { 3L in ids(it, "genre_ids") })

        // the group's own search narrows the group
        type(main, "cafe")
        // Waits for exactly one row, not merely a shorter list.
        Screens.waitUntil(main) { shown(main) == listOf("Lounge Cafe") }
        assertEquals(listOf("Lounge Cafe"), shown(main))

        // back returns to the search it came from
        main.onBackPressedDispatcher.onBackPressed()
        // The back press is handled on the looper, so it is run before the wait.
        Screens.run()
        Screens.waitFor(main, "Genres", "Jazz", "Morning Drive")
    }

    @Test
    fun aCategoryOfTheSearchListsItsStations() {
        val main = MainScreen.open("Oldies Gold")
        openSearch(main)
        Screens.waitFor(main, "Chill Evenings")
        Screens.click(main, "Chill Evenings")
        Screens.waitUntil(main) { shown(main).size >= 3 }
        Screens.save(main, "radio-collection")
        // The expected set comes from the data: every station whose collection_ids holds 2.
        val inCollection = stations.keys.filter { 2L in ids(it, "collection_ids") }.toSet()
        assertEquals(inCollection, shown(main).toSet())
    }
}
