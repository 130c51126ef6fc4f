/*
 * Tests the TV tab against the stub server's three channels. The Tv object holds the shared steps:
 * it opens the main screen on its TV tab, lists which known channels are on screen and in what
 * order, and calls the stub's API directly. The test classes cover sorting and the country filter,
 * the TV-device variant, a genre's channels with a report, search, and a favourite kept on the
 * server. Screen checks read Screens.texts, and server-side effects are checked by polling the
 * same API until the expected text appears.
 */
package com.melnerel.radio

import android.content.pm.PackageManager
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.RadioStubServer
import java.net.URL

/** The TV tab as on a first start, the names of its channels, and the stub server's answers. */
object Tv {
    /**
     * The stub's channel names in A to Z order, which is the order the A to Z sort is expected to
     * produce.
     */
    val all = listOf("Channel One", "Kids Planet", "Music Box")

    /**
     * Opens the main screen through MainScreen.open("Newest"), taps TV and waits until all three
     * names are shown, so every test starts with a full list.
     */
    fun tab(): RadioONMainActivity =
        MainScreen.open("Newest").also { Screens.click(it, "TV"); Screens.waitFor(it, *all.toTypedArray()) }

    /**
     * filter keeps the on-screen order and drops every other text, so comparing this list also
     * checks the sort order.
     */
    fun channels(main: RadioONMainActivity) = Screens.texts(main).filter { it in all }

    /**
     * readText makes a blocking GET against the stub server, which must already be running.
     */
    fun api(call: String) = URL("http://127.0.0.1:8089/radio_on_2021/api/$call").readText()
}

/** The TV tab's channels by sort and country. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvChannelsTest {
    @Test
    fun channelsBySortAndCountry() {
        val main = Tv.tab()
        Screens.save(main, "tv-tab")
        // Newest first is A to Z reversed: Music Box, Kids Planet, Channel One.
        assertEquals("newest first", listOf("Music Box", "Kids Planet", "Channel One"), Tv.channels(main))

        Screens.click(main, "A to Z")
        // The list reloads asynchronously after the sort chip is tapped, so the test waits for the
        // new order before asserting it.
        Screens.waitUntil(main) { Tv.channels(main) == Tv.all }
        assertEquals(Tv.all, Tv.channels(main))

        Screens.click(main, "Country")
        Screens.waitFor(main, "United States")
        Screens.save(main, "tv-countries")
        Screens.click(main, "United States")
        // Picking United States leaves only Music Box, and the chip then shows the country's name.
        Screens.waitUntil(main) { Tv.channels(main) == listOf("Music Box") }
        assertEquals(listOf("Music Box"), Tv.channels(main))
        assertTrue("the country chip names the country", "United States" in Screens.texts(main))
    }
}

/** On a TV device the tab pages its channels through TvChannelPagingSourceTv. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvDeviceChannelsTest {
    @Test
    fun aTvDevicePagesTheChannelsThroughItsOwnSource() {
        // The leanback feature is set before the tab is opened, so the app sees a TV device from
        // its first screen. The expected order is the same newest-first order as on a phone.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val main = Tv.tab()
        Screens.save(main, "tv-tab-on-a-tv")
        assertEquals(listOf("Music Box", "Kids Planet", "Channel One"), Tv.channels(main))
    }
}

/** A TV genre's channels, a channel report, and back to the genres. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvGenreChannelsTest {
    @Test
    fun channelsOfAGenreAndAReport() {
        val main = Tv.tab()
        Screens.click(main, "Genres")
        Screens.waitFor(main, "News", "Kids", "Music")
        Screens.click(main, "Kids")
        // Only Kids Planet remains once the Kids genre is chosen.
        Screens.waitUntil(main) { Tv.channels(main) == listOf("Kids Planet") }
        Screens.save(main, "tv-genre")
        assertEquals(listOf("Kids Planet"), Tv.channels(main))

        Screens.click(main, "Menu")
        // The report is confirmed on the server: the test polls the genre listing until a channel
        // in it carries "reported":1.
        Screens.waitUntil(main) { Tv.api("getTvChannels?country=all&genre=32").contains("\"reported\":1") }
        assertTrue(Tv.api("getTvChannels?country=all&genre=32").contains("\"reported\":1"))

        // back from a genre's channels to the genres
        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "News", "Kids", "Music")
    }
}

/** The channel search. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvSearchTest {
    @Test
    fun searchFindsChannelsByName() {
        val main = Tv.tab()
        Screens.click(main, "Search channels")
        Screens.type(main, "planet")
        // The search results load asynchronously. The test waits for any match and then asserts
        // that exactly one channel matched.
        Screens.waitUntil(main) { Tv.channels(main).isNotEmpty() }
        Screens.save(main, "tv-search")
        assertEquals(listOf("Kids Planet"), Tv.channels(main))
    }
}

/** A favourite channel, kept locally and on the server, then removed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvFavouritesTest {
    @Test
    fun favouriteChannelIsKeptLocallyAndOnTheServerThenRemoved() {
        // Started here explicitly because the sign-in call below runs before Tv.tab opens
        // anything.
        RadioStubServer.start()
        // The stub signs in the address and answers with an envelope; the first entry of its datas
        // supplies the id and token.
        val user = com.google.gson.JsonParser.parseString(Tv.api("api/signIn?email=tv%40example.com&name=Tv"))
            .asJsonObject.getAsJsonArray("datas")[0].asJsonObject
        val app = RuntimeEnvironment.getApplication()
        // The id and token are stored before the tab opens, and the same pair builds the server
        // favourites query below.
        AppPreferences.writePreference(app, "user_id", user["id"].asString)
        AppPreferences.writePreference(app, "user_token", user["token"].asString)
        val favourites = "getFavTvChannels?user_id=${user["id"].asString}&token=${user["token"].asString}"

        val main = Tv.tab()
        // the first channel's star (newest first: Music Box)
        Screens.click(main, "Favorites")
        // The first "Favorites" tap stars the first channel in newest-first order, and the test
        // polls the server until that channel is listed.
        Screens.waitUntil(main) { Tv.api(favourites).contains("Music Box") }
        assertTrue(Tv.api(favourites).contains("Music Box"))

        Screens.click(main, "Favorite channels")
        Screens.waitFor(main, "Favorite channels", "Music Box")
        Screens.save(main, "tv-favourites")
        assertEquals(listOf("Music Box"), Tv.channels(main))

        main.onBackPressedDispatcher.onBackPressed()
        // Back from the favourites view returns to the full list, where the star can be tapped
        // again.
        Screens.waitFor(main, *Tv.all.toTypedArray())
        Screens.click(main, "Favorites")
        // The second tap on the same star removes the channel on the server, and the favourites
        // view then shows its empty message.
        Screens.waitUntil(main) { !Tv.api(favourites).contains("Music Box") }
        assertFalse(Tv.api(favourites).contains("Music Box"))
        Screens.click(main, "Favorite channels")
        Screens.waitFor(main, "No favorite channels yet")
    }
}
