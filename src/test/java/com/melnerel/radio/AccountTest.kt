/*
 * Drives the account flows in Robolectric against the local test server. Each next activity is
 * built by hand from the intent the previous screen started, and the server is queried directly
 * over HTTP to check which sessions it still accepts. Preferences are written directly to put the
 * device into a chosen state before a screen opens. setUp sets English before each test so that
 * labels such as "Log in" match.
 */
package com.melnerel.radio

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonParser
import com.melnerel.radio.setting.AppPreferences
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The account: VK ID sign-in from the settings, the session renewal at start, sign-out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MainScreen.connect()
        AppPreferences.setSelectLan(app, "en")
    }

    @After
    fun tearDown() = VKID.signInWith(null)

    /**
     * Takes the intent that `from` started last and fails unless it targets `type`. It then builds
     * that activity from the intent and lets the app run so the new screen settles.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { Screens.run(1000) }
    }

    /** Posts a form to the stub server as the app does, and gives the answer's status and first item. */
    private fun post(endpoint: String, vararg form: Pair<String, String>): Pair<Int, Map<String, String>> {
        val c = URL("http://127.0.0.1:8089/radio_on_2021/api/$endpoint").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // The form is URL-encoded value by value and joined with "&", so email a@b and name Old
        // Friend become email=a%40b&name=Old+Friend. Keys are sent as given.
        c.outputStream.use { out ->
            out.write(form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        // The status returned is the one in the JSON body, not the HTTP code. If the datas array
        // is empty, the map is empty.
        val reply = JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        val first = reply.getAsJsonArray("datas").firstOrNull()?.asJsonObject
        // Every value of the first item is read as a string, so the id comes back as text.
        return reply["status"].asInt to first?.entrySet()?.associate { (k, v) -> k to v.asString }.orEmpty()
    }

    /** An account the server knows, stored on the device as an earlier version of the app left it. */
    private fun storedAccount(email: String): Map<String, String> {
        // The id, token and name the server returned are stored under the keys the app reads, so a
        // screen opened later finds a signed-in user. getValue fails the test if the server left
        // one of them out.
        val user = post("api/signIn", "email" to email, "name" to "Old Friend", "type" to "1").second
        AppPreferences.writePreference(app, "user_id", user.getValue("id"))
        AppPreferences.writePreference(app, "user_token", user.getValue("token"))
        AppPreferences.writePreference(app, "user_name", user.getValue("name"))
        return user
    }

    /** Lets the app run until [done] holds (at most 20 s). */
    private fun runUntil(done: () -> Boolean) {
        // runUntil does not fail on its own. When time runs out, the asserts after it report what
        // did not happen.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) Screens.run(200)
    }

    /** The splash as it starts on a set-up phone (language, terms, grant screen and theme done). */
    private fun start(): RadioONSplashActivity {
        AppPreferences.setAgreeTerm(app, true)
        AppPreferences.setFirstLaunchCompleted(app)
        AppPreferences.setGrantScreenDone(app)
        AppPreferences.setThemesId(app, 1)
        // The long run gives the splash time to finish its start work before the test checks
        // preferences or the next activity.
        return Robolectric.buildActivity(RadioONSplashActivity::class.java).setup().get().also { Screens.run(9000) }
    }

    @Test
    fun signingInWithVkIdFromTheSettingsShowsTheAccount() {
        VKID.signInWith(AccessToken(4242, VKIDUser("Anna", "Petrova", null, "http://127.0.0.1:8089/anna.png")))
        val main = MainScreen.open()
        Screens.click(main, "Settings")
        val settings = next(main, RadioONSettingActivity::class.java)
        Screens.save(settings, "account-settings-signed-out")
        Screens.click(settings, "Log in")

        val signIn = next(settings, RadioONSignInActivity::class.java)
        Screens.save(signIn, "account-sign-in")
        Screens.click(signIn, "Log in")
        // The sign-in screen finishes on success, and the settings screen it starts is then built
        // from its intent.
        Screens.waitUntil(signIn) { signIn.isFinishing }
        val back = next(signIn, RadioONSettingActivity::class.java)
        Screens.waitFor(back, "Anna Petrova", "Sign out")
        Screens.save(back, "account-settings-signed-in")
        assertEquals("vk_4242@vk.com", AppPreferences.getUserEmail(app))
        assertTrue(AppPreferences.isSignedInWithVk(app))
        // The session stored on the device must also be live on the server, so renewing it has to
        // answer status 200.
        assertEquals("the server knows the new session", 200,
            post("renewToken", "user_id" to AppPreferences.getUserId(app).toString(),
                "current_token" to AppPreferences.getUserToken(app)).first)
    }

    @Test
    fun withoutAVkAccountSignInFailsAndTheScreenStays() {
        // Opened directly with no VK ID account set, so pressing Log in must leave the user signed
        // out and the screen open.
        val signIn = Robolectric.buildActivity(RadioONSignInActivity::class.java).setup().get()
        Screens.run(1000)
        Screens.click(signIn, "Log in")

        assertEquals(app.getString(R.string.failed_signin), ShadowToast.getTextOfLatestToast())
        assertFalse(AppPreferences.isLoggedIn(app))
        assertFalse(signIn.isFinishing)
    }

    @Test
    fun anOlderSessionIsRenewedAtStart() {
        // The test waits on the renewal flag, then checks that the token was replaced and that the
        // server now refuses the old one with 407.
        val old = storedAccount("old@mail.example")
        val splash = start()
        runUntil { AppPreferences.isRenewToken2(app) }

        assertTrue(AppPreferences.isRenewToken2(app))
        assertTrue(AppPreferences.isLoggedIn(app))
        assertNotEquals(old["token"], AppPreferences.getUserToken(app))
        assertEquals("the old token is dropped", 407,
            post("renewToken", "user_id" to old.getValue("id"), "current_token" to old.getValue("token")).first)
        // After the renewal, the splash still goes on to the main screen.
        assertEquals(RadioONMainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    @Test
    fun aSessionTheServerNoLongerKnowsIsSignedOutAtStart() {
        // An id and token the server never issued, so the splash must clear the session, including
        // the stored name.
        AppPreferences.writePreference(app, "user_id", "9999")
        AppPreferences.writePreference(app, "user_token", "expired")
        AppPreferences.writePreference(app, "user_name", "Gone")
        val splash = start()
        runUntil { !AppPreferences.isLoggedIn(app) }

        assertFalse(AppPreferences.isLoggedIn(app))
        assertEquals("", AppPreferences.getPreference(app, "user_name"))
        assertEquals(RadioONMainActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    @Test
    fun signingOutEndsTheSessionOnTheServerAndInTheSettings() {
        val user = storedAccount("leaving@mail.example")
        val settings = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.run(1000)
        Screens.waitFor(settings, "Old Friend", "Sign out")
        Screens.click(settings, "Sign out")
        // the confirm dialog's button has the same label as the one that opened it
        val confirm = Screens.nodes(settings).last { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                (listOf(n) + n.children).any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Sign out" } }
        }
        // The last clickable node whose own or child text is the label is taken, and its click
        // action is invoked directly.
        confirm.config[SemanticsActions.OnClick].action!!.invoke()

        Screens.waitFor(settings, "Log in")
        assertFalse(AppPreferences.isLoggedIn(app))
        // The server refuses the old token with 407, so the session ended there too and not only
        // on the device.
        assertEquals(407, post("renewToken", "user_id" to user.getValue("id"), "current_token" to user.getValue("token")).first)
    }
}
