package com.melnerel.radio.player

import com.google.gson.JsonParser
import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.net.URL

/** Half a minute of listening to a station is counted on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListenCountTest {
    /** The station's view count as the server answers it to any client. */
    private fun views(name: String): Long {
        // Only spaces are escaped; the names used here have no other reserved characters.
        val text = URL("http://127.0.0.1:8089/radio_on_2021/api/getRadios?q=" + name.replace(" ", "%20")).readText()
        return JsonParser.parseString(text).asJsonObject["datas"].asJsonArray
            .map { it.asJsonObject }.single { it["name"].asString == name }["view_count"].asLong
    }

    @Test
    fun aListenReachesTheServer() {
        val main = MainScreen.open("Oldies Gold")
        val before = views("Oldies Gold")
        Screens.click(main, "Oldies Gold")
        PlayerHost.waitUntil(main) { it.isPlaying }
        // Playback runs past the half minute after which a listen counts.
        Screens.run(31_000)
        // The count arrives on its own time, so it is polled until it rises. After that it must
        // have risen by exactly one.
        PlayerHost.waitUntil(main) { views("Oldies Gold") > before }
        assertEquals(before + 1, views("Oldies Gold"))
    }
}
