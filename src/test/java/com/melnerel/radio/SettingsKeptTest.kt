package com.melnerel.radio

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubserver.RadioStubServer

/**
 * The settings' choices kept across a restart. A class of its own: the rows open in place, which needs Compose to
 * recompose, and Compose draws frames only in the first test of a JVM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsKeptTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theAdsAndAutoplayChoicesAndTheRecordingLimitAreKeptAcrossARestart() {
        RadioStubServer.start()
        // Frames are timed here, so the rows opening in place recompose only while Screens.run
        // lets time pass.
        Screens.prepare()
        // English, so the labels clicked below match.
        AppPreferences.setSelectLan(app, "en")
        AppPreferences.setSelectedCountryCode(app, "pl") // not in the list: its name is looked up once, not again and again
        val settings = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.run(1000)
        Screens.waitFor(settings, "Display ads", "Autoplay", "1 h")
        Screens.click(settings, "Display ads")
        // Each row opens in place, and its choice is clicked right after it.
        Screens.click(settings, "No")
        Screens.click(settings, "Autoplay")
        Screens.click(settings, "Yes")
        Screens.click(settings, "Maximum recording time")
        Screens.save(settings, "settings-recording") // lays the opened slider out
        val slider = Screens.nodes(settings).first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        slider.config[SemanticsActions.SetProgress].action!!.invoke(3f) // the fourth step: 120 minutes
        Screens.run()

        // A fresh activity reads the choices back as a restart would.
        val again = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.run(1000)
        val texts = Screens.waitFor(again, "2 h")
        // A row's chosen value is the text right after its label.
        assertEquals("No", texts[texts.indexOf("Display ads") + 1])
        assertEquals("Yes", texts[texts.indexOf("Autoplay") + 1])
        assertFalse(AppPreferences.isDisplayAdsEnabled(app))
        assertTrue(AppPreferences.isAutoPlayLastRadio(app))
        assertEquals(120, AppPreferences.getRecordMaxMinutes(app))
        // The recording limit is kept as a string, not an int, in app_prefs.xml.
        assertTrue("kept in the settings file", java.io.File(app.applicationInfo.dataDir, "shared_prefs/app_prefs.xml")
            .readText().contains("<string name=\"record_max_minutes\">120</string>"))
    }
}
