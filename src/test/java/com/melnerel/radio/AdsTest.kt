package com.melnerel.radio

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.setting.AppPreferences
import com.yandex.mobile.ads.common.MobileAds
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
import java.net.HttpURLConnection
import java.net.URL

/** Rewarded ad-free time, the ads the app requests, and the ad consents, through the Yandex Ads stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RadioStubServer.start()
        Screens.prepare()
        AppPreferences.setSelectLan(app, "en")
        AppPreferences.setAgreeTerm(app, true)
        AppPreferences.setFirstLaunchCompleted(app)
    }

    private fun call(endpoint: String, form: String? = null): JsonObject {
        val c = URL(PremiumTest.API + endpoint).openConnection() as HttpURLConnection
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
            .getAsJsonArray("datas")[0].asJsonObject
    }

    private fun adStatus() = call("api/ad/status?device_id=${AppPreferences.getDeviceId(app)}")

    private fun interstitials() = MobileAds.getRequests().count { it.startsWith("interstitial:") }

    @Test
    fun rewardedAdsGiveAdFreeTimeInThreeStages() {
        MobileAds.setTestFill(true)
        AppPreferences.setLaunchCount(app, 4)
        val main = MainScreen.open("Oldies Gold")
        Screens.click(main, "Oldies Gold")
        Screens.run(3500)
        Screens.click(main, "Watch an ad")
        for ((stage, label) in listOf("60 min", "120 min", "180 min").withIndex()) {
            Screens.waitUntil(main) { adStatus()["claimStage"].asInt == stage && "Loading…" !in Screens.texts(main) }
            if (stage == 0) Screens.save(main, "reward-dialog")
            Screens.click(main, label)
        }
        Screens.waitUntil(main) { adStatus()["claimStage"].asInt == 3 }
        Screens.run(1000)

        val status = adStatus()
        assertFalse(status["canClaimNow"].asBoolean)
        val left = status["adFreeUntil"].asLong - status["serverNow"].asLong
        assertTrue("60 + 120 + 180 minutes from now: $left s", left in 6 * 3600L - 60..6 * 3600L)
        assertEquals(status["adFreeUntil"].asLong, AppPreferences.getAdFreeUntilEpochSec(app))

        // no ad is requested while the ad-free time lasts
        val before = interstitials()
        MainScreen.open("Oldies Gold")
        Screens.run(2000)
        assertEquals(before, interstitials())
    }

    @Test
    fun adsAreRequestedForAFreeUserAndNoneForAPremiumOne() {
        Robolectric.buildActivity(RadioONSplashActivity::class.java).setup()
        Screens.run(3000)
        val splashFree = interstitials()
        MainScreen.open("Oldies Gold")
        Screens.run(2000)
        val mainFree = interstitials() - splashFree
        println("ads requested for a free user: ${MobileAds.getRequests()}")
        assertTrue("the splash preloads its interstitial", splashFree >= 1)
        assertTrue("the main screen loads its interstitials", mainFree >= 1)

        // a purchase through the store
        val user = call("api/signIn", "email=ads@example.com&name=Tester")
        AppPreferences.writePreference(app, "user_id", user["id"].asString)
        AppPreferences.writePreference(app, "user_token", user["token"].asString)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "ru.rustore.store"
            applicationInfo = ApplicationInfo().apply { packageName = "ru.rustore.store" }
        })
        ru.rustore.sdk.pay.e.a().setTestStore("149 ₽", true)
        val premium = Robolectric.buildActivity(RadioONABCXYZActivity::class.java).setup().get()
        Screens.waitFor(premium, "149 ₽")
        Screens.click(premium, "Buy")
        Screens.waitUntil(premium) { SubscriptionManager.isPremium(app) }
        assertTrue(SubscriptionManager.isPremium(app))

        val before = interstitials()
        Robolectric.buildActivity(RadioONSplashActivity::class.java).setup()
        Screens.run(3000)
        val splashPremium = interstitials() - before
        MainScreen.open("Oldies Gold")
        Screens.run(2000)
        val mainPremium = interstitials() - before - splashPremium
        println("ads requested in all: ${MobileAds.getRequests()}; premium splash $splashPremium, main $mainPremium")
        assertEquals(0, splashPremium)
        assertEquals(0, mainPremium)
    }

    @Test
    fun adConsentDialogFromSettingsStoresTheChoices() {
        val settings = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.waitFor(settings, "Ad consent")
        Screens.click(settings, "Ad consent")
        Screens.waitFor(settings, "Ad settings", "Show personalized ads", "I am under 16")
        Screens.save(settings, "ad-consent")
        Screens.toggle(settings, 0)
        Screens.toggle(settings, 2)

        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("yandex_preference_user_consent", false))
        assertTrue(prefs.getBoolean("yandex_preference_age_restricted_user", false))
        assertFalse(prefs.getBoolean("yandex_preference_location_consent", false))
    }
}
