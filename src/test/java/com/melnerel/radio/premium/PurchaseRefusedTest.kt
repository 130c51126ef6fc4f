/*
 * Sets the store's test answer to refuse, taps Buy as a signed-out user and skips the sign-in
 * offer. It then checks that no premium state and no member id were recorded.
 */
package com.melnerel.radio.premium

import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.setting.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A purchase the store refuses leaves the app unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PurchaseRefusedTest {
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun aPurchaseTheStoreRefusesLeavesTheAppUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        Store.install()
        // Differs from PurchaseTest's matching call only in passing false where that test passes
        // true.
        ru.rustore.sdk.pay.e.a().setTestStore("149 ₽", false)
        val screen = Store.premium("149 ₽", "Buy")
        Screens.click(screen, "Buy")
        // not signed in: the app offers to sign in first or to go on
        Screens.click(screen, "Skip")
        // Two seconds of simulated time let the refused purchase finish before the checks.
        Screens.run(2000)

        assertFalse(SubscriptionManager.isPremium(app))
        assertEquals(0, AppPreferences.getMemberId(app))
        // The Buy label count must still be 4, so the screen keeps showing its offers after the
        // refusal.
        assertEquals(4, Screens.texts(screen).count { it == "Buy" })
    }
}
