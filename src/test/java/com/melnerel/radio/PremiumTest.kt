package com.melnerel.radio

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnerel.radio.dataMng.SubscriptionManager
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
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.RadioStubServer
import java.net.HttpURLConnection
import java.net.URL

/** The premium screen and its purchases, through the RuStore Pay stand-in and the stub server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PremiumTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = ru.rustore.sdk.pay.e.a()

    @Before
    fun setUp() {
        RadioStubServer.start()
        Screens.prepare()
        AppPreferences.writePreference(app, "url_root_api", API)
        AppPreferences.writePreference(app, "url_cdn", "http://127.0.0.1:8089/")
        store.setTestStore(null, false)
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { Screens.run(1000) }
    }

    private fun premium(vararg shows: String) =
        Robolectric.buildActivity(RadioONABCXYZActivity::class.java).setup().get()
            .also { Screens.run(1000); Screens.waitFor(it, *shows) }

    private fun installStore() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "ru.rustore.store"
            applicationInfo = ApplicationInfo().apply { packageName = "ru.rustore.store" }
        })
    }

    private fun call(endpoint: String, form: String? = null): JsonObject {
        val c = URL(API + endpoint).openConnection() as HttpURLConnection
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
            .getAsJsonArray("datas")[0].asJsonObject
    }

    /** Signs a user in on the server and stores the session as the app does. */
    private fun signIn(email: String): JsonObject = call("api/signIn", "email=$email&name=Tester").also {
        AppPreferences.writePreference(app, "user_id", it["id"].asString)
        AppPreferences.writePreference(app, "user_token", it["token"].asString)
    }

    private fun serverStatus() = call("subscription/status?user_id=${AppPreferences.getUserId(app)}" +
        "&token=${AppPreferences.getUserToken(app)}")

    @Test
    fun premiumOpensFromSettingsTheDeepLinkAndTheDisableAdsDialog() {
        val settings = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.waitFor(settings, "Remove ads")
        Screens.click(settings, "Remove ads")
        val screen = next(settings, RadioONABCXYZActivity::class.java)
        Screens.waitFor(screen, "1 month", "30 days", "99 ₽", "1 year", "799 ₽", "Buy", "Manage subscriptions")
        Screens.save(screen, "premium-offers")

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("radioon://premium"))
        val main = Robolectric.buildActivity(RadioONMainActivity::class.java, link).setup().get()
        next(main, RadioONABCXYZActivity::class.java)

        // every fifth play (at most once a day) offers the ways to get rid of ads
        AppPreferences.setLaunchCount(app, 4)
        val home = MainScreen.open("Oldies Gold")
        Screens.click(home, "Oldies Gold")
        Screens.run(3500)
        Screens.waitFor(home, "Watch an ad", "Get Premium")
        Screens.save(home, "disable-ads-dialog")
        Screens.click(home, "Get Premium")
        Screens.waitFor(next(home, RadioONABCXYZActivity::class.java), "99 ₽")
    }

    @Test
    fun aPurchaseTheStoreRefusesLeavesTheAppUnpaid() {
        installStore()
        store.setTestStore("149 ₽", false)
        val screen = premium("149 ₽", "Buy")
        Screens.click(screen, "Buy")
        // not signed in: the app offers to sign in first or to go on
        Screens.click(screen, "Skip")
        Screens.run(2000)

        assertFalse(SubscriptionManager.isPremium(app))
        assertEquals(0, AppPreferences.getMemberId(app))
        assertEquals(4, Screens.texts(screen).count { it == "Buy" })
    }

    @Test
    fun aPurchaseTheStoreLetsThroughIsSavedAndTheServerConfirmsIt() {
        signIn("buyer@example.com")
        installStore()
        store.setTestStore("149 ₽", true)
        val screen = premium("149 ₽", "Buy")
        assertFalse(SubscriptionManager.isPremium(app))
        Screens.click(screen, "Buy")
        Screens.waitUntil(screen) { serverStatus()["status"].asString == "active" }

        val saved = serverStatus()
        assertEquals("demo_sub_1_month", saved["product_code"].asString)
        assertEquals(AppPreferences.getPreference(app, "pv1_purchase_token"), saved["purchase_id"].asString)
        assertTrue(SubscriptionManager.isPremium(app))

        // a new install knows nothing of the purchase until the server's status confirms it
        SubscriptionManager.getInstance(app).resetPurchaseState(app)
        store.setTestStore(null, false)
        AppPreferences.writePreference(app, "last_subscription_check", "0")
        assertFalse(SubscriptionManager.isPremium(app))
        val settings = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.waitUntil(settings) { SubscriptionManager.isPremium(app) }
        assertTrue(SubscriptionManager.isConfirmedOnServer(app))
        assertEquals(AppPreferences.getPreference(app, "pv1_purchase_token"), saved["purchase_id"].asString)
    }

    @Test
    fun manageSubscriptionOpensTheStoresSubscriptions() {
        val screen = premium("99 ₽")
        Screens.click(screen, "Manage subscriptions")
        assertEquals("RuStore not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        installStore()
        Screens.click(screen, "Manage subscriptions")
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(Uri.parse("rustore://profile/subscriptions"), intent.data)
        assertEquals("ru.rustore.store", intent.`package`)
    }

    companion object {
        const val API = "http://127.0.0.1:8089/radio_on_2021/api/"
    }
}
