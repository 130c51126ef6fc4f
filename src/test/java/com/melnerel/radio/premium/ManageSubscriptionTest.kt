/*
 * Taps Manage subscriptions twice on the premium screen. The first tap comes with no store app
 * installed, the second after Store.install has registered its package.
 */
package com.melnerel.radio.premium

import android.net.Uri
import com.melnerel.radio.Screens
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** Managing the subscription opens the store's subscriptions, or says the store is missing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ManageSubscriptionTest {
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun manageSubscriptionOpensTheStoresSubscriptions() {
        val screen = Store.premium("99 ₽")
        Screens.click(screen, "Manage subscriptions")
        // Without the store package, the tap shows an alert dialog, whose title is read through
        // Robolectric's shadow.
        assertEquals("RuStore not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        Store.install()
        Screens.click(screen, "Manage subscriptions")
        // With the package installed, the tap starts an activity instead. Its intent must carry
        // the store's subscriptions link and name the store package.
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(Uri.parse("rustore://profile/subscriptions"), intent.data)
        assertEquals("ru.rustore.store", intent.`package`)
    }
}
