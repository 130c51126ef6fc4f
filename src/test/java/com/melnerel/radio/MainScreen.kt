package com.melnerel.radio

import com.melnerel.radio.setting.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.RadioStubServer

/** The main screen over the stub server, as the splash leaves it (the server's address stored from remote config). */
object MainScreen {
    /** [intent]: the intent the activity starts with (a deep link), else the plain launch. */
    fun open(vararg shows: String, intent: android.content.Intent? = null): RadioONMainActivity {
        // The server starts and the addresses are stored before the activity is built, since it
        // reads them as it starts.
        connect()
        // The search address points to the stub server, so search never leaves the machine.
        AppPreferences.writePreference(RuntimeEnvironment.getApplication(), "url_itunes_search", "http://127.0.0.1:8089/search")
        val controller = if (intent == null) Robolectric.buildActivity(RadioONMainActivity::class.java)
            else Robolectric.buildActivity(RadioONMainActivity::class.java, intent)
        // After two seconds of running, this waits until every label in shows is on screen.
        return controller.setup().get()
            .also { Screens.run(2000); Screens.waitFor(it, *shows) }
    }

    /** Starts the stub server and stores its address as the splash does (from remote config). */
    fun connect() {
        // The server is started first, then the addresses the app reads are stored; the port is
        // the one the tests post to.
        RadioStubServer.start()
        Screens.prepare()
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.writePreference(app, "url_root_api", "http://127.0.0.1:8089/radio_on_2021/api/")
        AppPreferences.writePreference(app, "url_cdn", "http://127.0.0.1:8089/")
    }

    /** Signs a user in at the server (the app's own sign-in is a stand-in that fails) and stores the session as the app does. */
    fun signIn(email: String) {
        connect()
        // The email goes into the query unencoded, so it must contain no characters that need
        // escaping.
        val user = com.google.gson.JsonParser.parseString(java.net.URL("http://127.0.0.1:8089/radio_on_2021/api/api/signIn?email=$email&name=Tester").readText())
            .asJsonObject.getAsJsonArray("datas")[0].asJsonObject
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.writePreference(app, "user_id", user["id"].asString)
        AppPreferences.writePreference(app, "user_token", user["token"].asString)
    }

    /** name -> (id, views) of the stations the stub server serves */
    val catalogue: Map<String, Pair<Long, Long>> by lazy {
        // The path is relative to the working directory the tests run in.
        val data = com.google.gson.JsonParser.parseString(java.io.File("stubs/server/data.json").readText()).asJsonObject
        data.getAsJsonArray("stations").associate { e ->
            val o = e.asJsonObject
            o["name"].asString to (o["id"].asLong to o["view_count"].asLong)
        }
    }

    /**
     * Only texts that are catalogue names are kept, in screen order, duplicates included.
     */
    fun stations(main: RadioONMainActivity) = Screens.texts(main).filter { it in catalogue }
}
