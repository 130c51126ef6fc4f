package com.melnerel.radio

import android.content.pm.PackageManager
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.RadioStubServer
import java.net.URL

/** The TV tab: channels by sort and country, by genre, the channel search, favourite channels and reports. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TvChannelsTest {
    private val all = listOf("Channel One", "Kids Planet", "Music Box")

    /** The TV tab as on a first start (the settings file outlives a test: the country and sort are set back). */
    private fun tvTab(): RadioONMainActivity {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.setTvTabCountryCode(app, "all")
        AppPreferences.setTvTabCountryName(app, "")
        AppPreferences.setFilterTv(app, 1)
        return MainScreen.open("Newest").also { Screens.click(it, "TV"); Screens.waitFor(it, *all.toTypedArray()) }
    }

    private fun channels(main: RadioONMainActivity) = Screens.texts(main).filter { it in all }

    private fun api(call: String) = URL("http://127.0.0.1:8089/radio_on_2021/api/$call").readText()

    @Test
    fun channelsBySortAndCountry() {
        val main = tvTab()
        Screens.save(main, "tv-tab")
        assertEquals("newest first", listOf("Music Box", "Kids Planet", "Channel One"), channels(main))

        Screens.click(main, "A to Z")
        Screens.waitUntil(main) { channels(main) == all }
        assertEquals(all, channels(main))

        Screens.click(main, "Country")
        Screens.waitFor(main, "United States")
        Screens.save(main, "tv-countries")
        Screens.click(main, "United States")
        Screens.waitUntil(main) { channels(main) == listOf("Music Box") }
        assertEquals(listOf("Music Box"), channels(main))
        assertTrue("the country chip names the country", "United States" in Screens.texts(main))
    }

    @Test
    fun aTvDevicePagesTheChannelsThroughItsOwnSource() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val main = tvTab()
        Screens.save(main, "tv-tab-on-a-tv")
        assertEquals(listOf("Music Box", "Kids Planet", "Channel One"), channels(main))
    }

    @Test
    fun channelsOfAGenreAndAReport() {
        val main = tvTab()
        Screens.click(main, "Genres")
        Screens.waitFor(main, "News", "Kids", "Music")
        Screens.click(main, "Kids")
        Screens.waitUntil(main) { channels(main) == listOf("Kids Planet") }
        Screens.save(main, "tv-genre")
        assertEquals(listOf("Kids Planet"), channels(main))

        Screens.click(main, "Menu")
        Screens.waitUntil(main) { api("getTvChannels?country=all&genre=32").contains("\"reported\":1") }
        assertTrue(api("getTvChannels?country=all&genre=32").contains("\"reported\":1"))

        // back from a genre's channels to the genres
        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, "News", "Kids", "Music")
    }

    @Test
    fun searchFindsChannelsByName() {
        val main = tvTab()
        Screens.click(main, "Search channels")
        Screens.type(main, "planet")
        Screens.waitUntil(main) { channels(main).isNotEmpty() }
        Screens.save(main, "tv-search")
        assertEquals(listOf("Kids Planet"), channels(main))
    }

    @Test
    fun favouriteChannelIsKeptLocallyAndOnTheServerThenRemoved() {
        RadioStubServer.start()
        val user = com.google.gson.JsonParser.parseString(api("api/signIn?email=tv%40example.com&name=Tv"))
            .asJsonObject.getAsJsonArray("datas")[0].asJsonObject
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.writePreference(app, "user_id", user["id"].asString)
        AppPreferences.writePreference(app, "user_token", user["token"].asString)
        val favourites = "getFavTvChannels?user_id=${user["id"].asString}&token=${user["token"].asString}"

        val main = tvTab()
        // the first channel's star (newest first: Music Box)
        Screens.click(main, "Favorites")
        Screens.waitUntil(main) { api(favourites).contains("Music Box") }
        assertTrue(api(favourites).contains("Music Box"))

        Screens.click(main, "Favorite channels")
        Screens.waitFor(main, "Favorite channels", "Music Box")
        Screens.save(main, "tv-favourites")
        assertEquals(listOf("Music Box"), channels(main))

        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor(main, *all.toTypedArray())
        Screens.click(main, "Favorites")
        Screens.waitUntil(main) { !api(favourites).contains("Music Box") }
        assertFalse(api(favourites).contains("Music Box"))
        Screens.click(main, "Favorite channels")
        Screens.waitFor(main, "No favorite channels yet")
    }
}
