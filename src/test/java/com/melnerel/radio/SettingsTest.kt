/*
 * Runs the settings activity and the screens it leads to, and checks each choice both on screen
 * and in AppPreferences. setUp resets the language to English in the preferences and in the JVM
 * default locale, since both outlive a test. settings builds the activity and waits for its
 * "Country of broadcast" row plus any texts a test expects. next reads the intent the previous
 * activity started, asserts its class and builds that activity. Rows are clicked by their English
 * texts.
 */
package com.melnerel.radio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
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
import java.util.Locale

/** The settings screen: themes, language, country, the kept choices and the links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MainScreen.connect()
        AppPreferences.setSelectLan(app, "en")
        Locale.setDefault(Locale.US) // a language chosen in an earlier test stays the JVM's default
    }

    private fun settings(vararg shows: String): RadioONSettingActivity =
        Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
            .also { Screens.run(1000); Screens.waitFor(it, "Country of broadcast", *shows) }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each call reads a
        // different start.
        val intent = shadowOf(from).nextStartedActivity
        // A missing intent fails here as a class-name mismatch rather than inside buildActivity.
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { Screens.run(1000) }
    }

    /** The colour the screen shows at a point of its header, beside the title. */
    private fun headerColour(activity: Activity, name: String): Int {
        // save lays the window out first, so the fresh draw below shows the current state.
        Screens.save(activity, name)
        val bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        activity.window.decorView.draw(Canvas(bmp))
        // Point (690, 70) of the 720 by 1280 bitmap lies in the header near its right edge.
        return bmp.getPixel(690, 70)
    }

    @Test
    fun theAppLanguageRowOpensTheThemesWhereAPickedThemeIsApplied() {
        val settings = settings()
        val before = headerColour(settings, "settings")
        Screens.click(settings, "App language")

        // The row labelled "App language" must lead to the theme activity.
        val themes = next(settings, RadioONThemeActivity::class.java)
        Screens.save(themes, "settings-themes")
        Screens.click(themes, "Mayari")
        // Picking a theme shows the theme toast and stores the theme's name in upper case.
        assertEquals(app.getString(R.string.theme_), ShadowToast.getTextOfLatestToast())
        assertEquals("MAYARI", AppPreferences.getNeoThemeType(app))

        Screens.click(themes, app.getString(R.string.back))
        // Leaving the theme screen must start a new settings activity, which next then builds.
        val again = next(themes, RadioONSettingActivity::class.java)
        Screens.waitFor(again, "Country of broadcast")
        assertEquals(0xFF147AA0.toInt(), headerColour(again, "settings-mayari"))
        // Without this, the colour check above could pass on a header that never changed.
        assertTrue(before != 0xFF147AA0.toInt())
    }

    @Test
    fun theFirstStartAppliesTheServersMainTheme() {
        AppPreferences.setAgreeTerm(app, true)
        AppPreferences.setFirstLaunchCompleted(app)
        AppPreferences.setGrantScreenDone(app)
        Robolectric.buildActivity(RadioONSplashActivity::class.java).setup()
        val end = System.currentTimeMillis() + 20_000
        // The loop treats 0 as no theme applied yet, polling in 200 ms steps until an id appears
        // or 20 seconds pass.
        while (AppPreferences.getThemesId(app) == 0 && System.currentTimeMillis() < end) Screens.run(200)

        assertEquals(1, AppPreferences.getThemesId(app))
        assertEquals("#FF8A65", AppPreferences.getStartColor(app))
        assertEquals("#FFD54F", AppPreferences.getEndColor(app))
        // Only the path's ending is checked, so the server's host part may differ.
        assertTrue(AppPreferences.getBackground(app).endsWith("/uploads/themes/sunrise.png"))
    }

    @Test
    fun theThemeRowChangesTheLanguage() {
        // Both the code and the name are stored, so the screen starts on a known country that must
        // later appear translated.
        AppPreferences.setSelectedCountryCode(app, "de")
        AppPreferences.setSelectedCountryName(app, "Germany")
        val settings = settings("Germany", "English")
        Screens.click(settings, "Theme")
        Screens.click(settings, "Русский")
        Screens.click(settings, "Cancel") // the dialog's one button confirms the choice

        // Waiting for the Russian country name checks that the screen's texts were redrawn in the
        // new language, not only that the choice was stored.
        Screens.waitFor(settings, "Германия", "Русский")
        assertEquals("ru", AppPreferences.getSelectLan(app))
        // The activity's own configuration must carry the new locale as well.
        assertEquals("ru", settings.resources.configuration.locales[0].language)
    }

    @Test
    fun theBroadcastCountryIsPickedFromTheList() {
        // Only the code is stored here, so the screen has to find the country's name itself before
        // the wait passes.
        AppPreferences.setSelectedCountryCode(app, "de")
        val settings = settings("Germany")
        Screens.click(settings, "Country of broadcast")
        Screens.waitFor(settings, "Belarus")
        Screens.save(settings, "settings-countries")
        Screens.click(settings, "Belarus")
        // As in the language dialog, Cancel confirms the pick.
        Screens.click(settings, "Cancel")

        Screens.waitFor(settings, "Belarus")
        // The code is stored in upper case.
        assertEquals("BY", AppPreferences.getSelectedCountryCode(app))
        assertEquals("Belarus", AppPreferences.getSelectedCountryName(app))
    }

    @Test
    fun theSupportSocialPrivacyAndWebsiteLinksStartTheirIntents() {
        val settings = settings()
        // Each label is clicked in turn and the started intent is read at once, so each pair
        // belongs to its own click.
        val opened = listOf("Write to us", "VK", "Telegram", "Privacy", "Website").map { label ->
            Screens.click(settings, label)
            shadowOf(settings).nextStartedActivity.let { it.action to it.dataString }
        }
        assertEquals(listOf(
            Intent.ACTION_SENDTO to "mailto:support@mail.example",
            Intent.ACTION_VIEW to "https://vk.com/example_page",
            Intent.ACTION_VIEW to "https://t.me/example_channel",
            Intent.ACTION_VIEW to "https://site.example/Privacy_Policy.html",
            Intent.ACTION_VIEW to "https://site.example/index.html",
        ), opened)
    }
}
