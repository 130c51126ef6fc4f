/*
 * Opens Settings as a prepared user, opens the ad-consent dialog and flips two of its switches. It
 * then reads the resulting booleans straight from the app's default shared preferences file.
 */
package com.melnerel.radio.premium

import android.content.Context
import com.melnerel.radio.RadioONSettingActivity
import com.melnerel.radio.Screens
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The ad-consent dialog from Settings stores the choices through ConsentManager. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdConsentTest {
    /**
     * Store.prepare runs before each test and marks language, terms and first launch as done, so
     * Settings opens directly.
     */
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun adConsentDialogFromSettingsStoresTheChoices() {
        val app = RuntimeEnvironment.getApplication()
        val settings = Store.open(RadioONSettingActivity::class.java, "Ad consent")
        Screens.click(settings, "Ad consent")
        Store.shows(settings, "Ad settings", "Show personalized ads", "\uD83D\uDC76 I am under 16")
        Screens.save(settings, "ad-consent")
        // Switches are chosen by index. Indexes 0 and 2 are flipped, and the switch left untouched
        // must leave location consent false.
        Screens.toggle(settings, 0)
        Screens.toggle(settings, 2)

        // The file name is the package name plus "_preferences", the name of the app's default
        // shared preferences.
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("yandex_preference_user_consent", false))
        assertTrue(prefs.getBoolean("yandex_preference_age_restricted_user", false))
        assertFalse(prefs.getBoolean("yandex_preference_location_consent", false))
    }
}
