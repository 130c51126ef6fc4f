/*
 * Reaches the premium screen three ways, and each one must land on RadioONABCXYZActivity showing
 * an offer price. The three ways are the Remove ads setting, a view intent carrying the premium
 * deep link, and the dialog that a station play raises. Store.next reads the activity the previous
 * screen started and fails if its class differs.
 */
package com.melnerel.radio.premium

import android.content.Intent
import android.net.Uri
import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONABCXYZActivity
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.RadioONSettingActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.setting.AppPreferences
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The premium screen with its offers, from Settings, from radioon://premium and from the disable-ads dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PremiumScreenTest {
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun premiumOpensFromSettingsTheDeepLinkAndTheDisableAdsDialog() {
        val settings = Store.open(RadioONSettingActivity::class.java, "Remove ads")
        Screens.click(settings, "Remove ads")
        // Store.next checks the started activity's class, builds it from the same intent, and
        // waits for both offers' terms and prices.
        val screen = Store.next(settings, RadioONABCXYZActivity::class.java,
            "1 month", "30 days", "99 ₽", "1 year", "799 ₽", "Buy", "Manage subscriptions")
        Screens.save(screen, "premium-offers")

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("radioon://premium"))
        // The deep link is the main activity's starting intent, so the premium screen must be
        // started by the main screen itself.
        val main = Robolectric.buildActivity(RadioONMainActivity::class.java, link).setup().get()
        Store.next(main, RadioONABCXYZActivity::class.java, "99 ₽")

        // every fifth play (at most once a day) offers the ways to get rid of ads
        AppPreferences.setLaunchCount(RuntimeEnvironment.getApplication(), 4)
        val home = MainScreen.open("Oldies Gold")
        Screens.click(home, "Oldies Gold")
        // Runs 3.5 s of simulated time, so the play starts and the dialog appears before its
        // buttons are looked for.
        Screens.run(3500)
        Store.shows(home, "Watch an ad", "Get Premium")
        Screens.save(home, "disable-ads-dialog")
        // Get Premium must lead to the same premium screen, checked by its monthly price.
        Screens.click(home, "Get Premium")
        Store.next(home, RadioONABCXYZActivity::class.java, "99 ₽")
    }
}
