/*
 * Writes settings through AppPreferences and checks them two ways: by reading them back, and by
 * looking in the XML file on disk. It also covers the defaults for missing keys and recovery from
 * a truncated file.
 */
package com.melnerel.radio.setting

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The settings store: every setting goes to shared_prefs/app_prefs.xml (through the native library). */
@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The second and third tests expect defaults, so they rely on this file not holding the first
     * test's writes.
     */
    private val file = File(context.applicationInfo.dataDir, "shared_prefs/app_prefs.xml")

    @Test
    fun settingsAreWrittenToTheXmlFileAndReadBack() {
        AppPreferences.setSelectLan(context, "ru")
        AppPreferences.setDarkMode(context, true)

        assertEquals("ru", AppPreferences.getSelectLan(context))
        assertTrue(AppPreferences.isRussian(context))
        assertTrue("an earlier key survives a later write", AppPreferences.isDarkMode(context))
        // Reads the raw XML, so the value is known to be stored as a string entry named
        // select_lan.
        assertTrue(file.readText().contains("<string name=\"select_lan\">ru</string>"))
    }

    @Test
    fun storedCountryIsUppercasedAndMissingKeysGiveDefaults() {
        AppPreferences.setSelectedCountryCode(context, "de")
        assertEquals("DE", AppPreferences.getSelectedCountryCode(context))
        // A key never written gives an empty string, and a missing number gives 0.
        assertEquals("", AppPreferences.getSelectLan(context))
        assertEquals(0, AppPreferences.getTimeSleep(context))
    }

    @Test
    fun unreadableFileFallsBackToDefaultsAndIsRewritten() {
        file.parentFile!!.mkdirs()
        // An unclosed string element makes the file unparseable, and reads must then give the
        // default instead of throwing.
        file.writeText("<map><string name=\"select_lan\">")
        assertEquals("", AppPreferences.getSelectLan(context))

        AppPreferences.setSelectLan(context, "en")
        // A write after the bad file must succeed and be read back.
        assertEquals("en", AppPreferences.getSelectLan(context))
    }
}
