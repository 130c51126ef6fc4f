/*
 * Tests the device-code sign-in between a TV and a phone against the stub server. The leanback
 * feature flag decides which role RadioONSignInActivity plays. With the flag on, it shows a code
 * as a QR, which the test reads back with ZXing from the drawn window. With the flag off and a
 * tv_code extra, it acts as the phone and confirms the code using the VK ID session faked in
 * setUp. The second test confirms an unknown code and checks that a separately requested device
 * code stays pending.
 */
package com.melnerel.radio

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.melnerel.radio.setting.AppPreferences
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDUser
import org.junit.Assert.assertEquals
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
import java.net.URL

/** Signing in on a TV: the TV shows a code as a QR, a signed-in phone confirms it, the TV's poll signs it in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvSignInTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MainScreen.connect()
        // A fake VK ID session, so that "Log in" on the phone side succeeds without a real
        // account.
        VKID.signInWith(AccessToken(4242, VKIDUser("Ann", "Lee", null, null)))
    }

    /**
     * Toggling the system feature changes only the role the next activity sees; activities already
     * built are not affected.
     */
    private fun leanback(on: Boolean) = shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, on)

    private fun signInActivity(intent: Intent = Intent(app, RadioONSignInActivity::class.java)) =
        Robolectric.buildActivity(RadioONSignInActivity::class.java, intent).setup().get().also { Screens.run(1000) }

    /** The phone opens the sign-in screen with the TV's code and signs in with VK ID. */
    private fun phoneConfirms(code: String): RadioONSignInActivity {
        // Switched off explicitly, because the first test turns leanback on before the phone step.
        leanback(false)
        val phone = signInActivity(Intent(app, RadioONSignInActivity::class.java).putExtra("tv_code", code))
        Screens.click(phone, "Log in")
        // The phone screen finishes once its confirmation has completed.
        Screens.waitUntil(phone) { phone.isFinishing }
        return phone
    }

    /** What the phone's camera reads from the TV's screen. */
    private fun scanQr(tv: RadioONSignInActivity): String {
        Screens.save(tv, "tv-sign-in")
        // The window is drawn into a 720×1280 ARGB bitmap, and its pixels are copied row by row
        // with a stride of 720 for ZXing. MultiFormatReader.decode throws if it finds no code.
        val bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        tv.window.decorView.draw(Canvas(bmp))
        val px = IntArray(720 * 1280).also { bmp.getPixels(it, 0, 720, 0, 0, 720, 1280) }
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(720, 1280, px)))).text
    }

    @Test
    fun theTvIsSignedInWithTheCodeThePhoneConfirms() {
        leanback(true)
        val tv = signInActivity()
        Screens.waitFor(tv, "Sign in on TV")
        val qr = scanQr(tv)
        assertTrue(qr, qr.startsWith("radioon://tv?code="))

        val phone = phoneConfirms(qr.substringAfter("code="))
        // Takes the phone's started intent off the queue; its value is not checked in this test.
        shadowOf(phone).nextStartedActivity
        val phoneToken = AppPreferences.getUserToken(app)
        assertTrue(AppPreferences.isLoggedIn(app))

        // the TV polls every 5 s
        Screens.waitUntil(tv) { Screens.run(1000); tv.isFinishing }
        assertTrue("the TV's poll ends signed in", tv.isFinishing)
        // The TV gets a token of its own rather than reusing the phone's, which is why the two
        // tokens must differ.
        assertNotEquals("the TV has its own session", phoneToken, AppPreferences.getUserToken(app))
        assertEquals(RadioONMainActivity::class.java.name, shadowOf(tv).nextStartedActivity?.component?.className)
        assertTrue(phone.isFinishing)
    }

    @Test
    fun aCodeTheServerDoesNotKnowIsNotConfirmedAndThePhoneGoesOn() {
        val api = "http://127.0.0.1:8089/radio_on_2021/api/"
        // Requests a real device code from the stub, so that a pending request exists to check
        // after the unknown code is tried.
        val device = com.google.gson.JsonParser.parseString(URL(api + "tv/auth/request").readText())
            .asJsonObject.getAsJsonArray("datas")[0].asJsonObject["device_code"].asString

        val phone = phoneConfirms("NOSUCH")
        val next = shadowOf(phone).nextStartedActivity
        assertEquals(RadioONMainActivity::class.java.name, next?.component?.className)
        // When confirmation fails, the phone still opens the main screen and passes the code on as
        // the tv_code extra.
        assertEquals("NOSUCH", next?.getStringExtra("tv_code"))
        Screens.run(2000)
        // The real request is still "pending" because confirming an unknown code did not touch it.
        assertTrue(URL(api + "tv/auth/poll?device_code=$device").readText().contains("\"pending\""))
    }
}
