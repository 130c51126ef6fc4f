/*
 * Buys as a signed-in user with the store's test answer set to accept, then checks the stub
 * server's subscription/status record. The purchase state is then reset, and a fresh Settings
 * start must bring premium back from the server alone, reusing the purchase id the server saved.
 */
package com.melnerel.radio.premium

import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONSettingActivity
import com.melnerel.radio.Screens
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
import org.robolectric.annotation.GraphicsMode

/** A purchase the store lets through reaches subscription/save; premium then rests on the server's status. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PurchaseTest {
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun aPurchaseTheStoreLetsThroughIsSavedAndTheServerConfirmsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Signing in gives subscriptionStatus the user id and token it queries with.
        MainScreen.signIn("buyer@example.com")
        Store.install()
        ru.rustore.sdk.pay.e.a().setTestStore("149 ₽", true)
        val screen = Store.premium("149 ₽", "Buy")
        assertFalse(SubscriptionManager.isPremium(app))
        Screens.click(screen, "Buy")
        // The wait polls the server, not the app, so it ends only once the purchase is saved there
        // as active.
        Screens.waitUntil(screen) { Store.subscriptionStatus()["status"].asString == "active" }

        val saved = Store.subscriptionStatus()
        assertEquals("demo_sub_1_month", saved["product_code"].asString)
        // The token the app stored locally must equal the purchase id the server recorded.
        assertEquals(AppPreferences.getPreference(app, "pv1_purchase_token"), saved["purchase_id"].asString)
        assertTrue(SubscriptionManager.isPremium(app))

        // a new install knows nothing of the purchase until the server's status confirms it
        SubscriptionManager.getInstance(app).resetPurchaseState(app)
        ru.rustore.sdk.pay.e.a().setTestStore(null, false)
        AppPreferences.writePreference(app, "last_subscription_check", "0")
        // After the reset the app must not count as premium on its own.
        assertFalse(SubscriptionManager.isPremium(app))
        val settings = Robolectric.buildActivity(RadioONSettingActivity::class.java).setup().get()
        Screens.run()
        Screens.waitUntil(settings) { SubscriptionManager.isPremium(app) }
        // Premium here must come from the server's confirmation, not from a local purchase.
        assertTrue(SubscriptionManager.isConfirmedOnServer(app))
        // The purchase id comes back from the server into the local token.
        assertEquals(saved["purchase_id"].asString, AppPreferences.getPreference(app, "pv1_purchase_token"))
    }
}
