/*
 * Drives the first-start sequence under Robolectric: the splash asks for a language and then the
 * terms, agreeing leads to the grant screen and skipping that leads to the main screen, while
 * declining closes the splash. Each test first writes to AppPreferences the stage it starts from.
 * It then builds the activity, advances the main looper through Screens.run and reads the intents
 * the activity started. setUp starts the local stub server before every test, so the splash's
 * remote calls are answered on 127.0.0.1.
 */
package com.melnerel.radio

import android.app.Activity
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.RadioStubServer

/** The start chain as a new user meets it: the language, the terms, the grant screen, then the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartFlowTest {
    /**
     * The application Robolectric creates for the test; every AppPreferences read and write below
     * goes through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Started before any activity is built, because the splash fetches from this server as
        // soon as it is set up.
        RadioStubServer.start()
        Screens.prepare()
    }

    /**
     * One second of looper time after setup lets the splash's first dialog appear before a test
     * clicks on it.
     */
    private fun splash(): RadioONSplashActivity =
        Robolectric.buildActivity(RadioONSplashActivity::class.java).setup().get().also { Screens.run(1000) }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // can be read this way only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        // The activity is built from the captured intent so that its extras arrive, then runs for
        // three seconds.
        return Robolectric.buildActivity(type, intent).setup().get().also { Screens.run(3000) }
    }

    @Test
    fun firstRunAsksForTheLanguageAndStoresTheChoice() {
        val splash = splash()
        Screens.save(splash, "start-language")
        Screens.click(splash, "Русский")
        Screens.click(splash, "Set")

        // Tapping "Русский" and then "Set" stores the code "ru", and the same splash goes on to
        // show the terms.
        assertEquals("ru", AppPreferences.getSelectLan(app))
        assertTrue("the terms follow", "Agree" in Screens.texts(splash))
    }

    @Test
    fun acceptingTheTermsStartsTheSplashWhichOpensTheGrantScreen() {
        // The language is set in advance, so the splash skips the language step and opens on the
        // terms.
        AppPreferences.setSelectLan(app, "en")
        val splash = splash()
        Screens.save(splash, "start-terms")
        Screens.click(splash, "Agree")
        // Agreeing records two flags at once: the terms accepted and the first launch completed.
        assertTrue(AppPreferences.isAgreeTerm(app) && AppPreferences.isFirstLaunchCompleted(app))

        // Six seconds of looper time let the splash finish its timed work before its started
        // activity is read.
        Screens.run(6000)
        Screens.save(next(splash, RadioONGrantActivity::class.java), "start-grant")
        assertEquals("the splash stores the server from its remote-config defaults",
            "http://127.0.0.1:8089/radio_on_2021/api/", AppPreferences.getPreference(app, "url_root_api"))
    }

    @Test
    fun decliningTheTermsClosesTheApp() {
        AppPreferences.setSelectLan(app, "en")
        val splash = splash()
        Screens.click(splash, "Disagree")

        assertTrue(splash.isFinishing)
        assertFalse(AppPreferences.isAgreeTerm(app))
        // A null intent shows that the splash finished without starting any other screen.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun skippingTheGrantScreenOpensTheMainScreenAndTheNextStartDoesToo() {
        AppPreferences.setSelectLan(app, "en")
        AppPreferences.setAgreeTerm(app, true)
        // These three preferences put the app past the language and terms steps, so the grant
        // screen is built directly.
        AppPreferences.setFirstLaunchCompleted(app)
        val grant = Robolectric.buildActivity(RadioONGrantActivity::class.java).setup().get()
        Screens.run(1000)
        Screens.click(grant, "SKIP")
        assertTrue(AppPreferences.isSkipNow(app) && AppPreferences.isGrantScreenDone(app))
        // The wait is needed because the favourites are restored asynchronously.
        // peekNextStartedActivity leaves the intent queued for the assertion that follows.
        Screens.waitUntil(grant) { shadowOf(grant).peekNextStartedActivity() != null }
        assertEquals("the favourites are restored, then the main screen opens",
            RadioONMainActivity::class.java.name, shadowOf(grant).nextStartedActivity?.component?.className)

        // With the grant screen now recorded as done, a fresh splash is expected to go straight to
        // the main screen after nine seconds.
        val again = splash()
        Screens.run(9000)
        Screens.save(next(again, RadioONMainActivity::class.java), "start-main")
    }
}
