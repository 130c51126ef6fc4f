package com.melnerel.radio.premium

import com.melnerel.radio.MainScreen
import com.melnerel.radio.RadioONSplashActivity
import com.melnerel.radio.Screens
import com.melnerel.radio.dataMng.SubscriptionManager
import com.yandex.mobile.ads.common.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The interstitials the splash and the main screen request and the main screen's banner, for a free user and after a purchase. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdRequestsTest {
    @Before
    fun setUp() = Store.prepare()

    /**
     * Requests are recorded with an "interstitial:" or "banner:" prefix.
     */
    private fun interstitials() = MobileAds.getRequests().count { it.startsWith("interstitial:") }
    private fun banners() = MobileAds.getRequests().count { it.startsWith("banner:") }

    /** The interstitials requested by a start of the splash, then by the main screen. */
    private fun start(): Pair<Int, Int> {
        // The counts run on across the whole test, so each start works on differences.
        val first = interstitials()
        Robolectric.buildActivity(RadioONSplashActivity::class.java).setup()
        // Gives the splash 3 s to make its preload request.
        Screens.run(3000)
        val splash = interstitials() - first
        MainScreen.open("Oldies Gold")
        Screens.run(2000)
        // The main screen's share excludes the splash's.
        return splash to interstitials() - first - splash
    }

    @Test
    fun adsAreRequestedForAFreeUserAndNotByThePremiumChecks() {
        val (splashFree, mainFree) = start()
        assertTrue("the splash preloads its interstitial", splashFree >= 1)
        assertTrue("the main screen loads its interstitials", mainFree >= 2)
        assertTrue("the main screen loads its banner", banners() >= 1)

        MainScreen.signIn("ads@example.com")
        Store.install()
        // The test store takes the purchase at 149 ₽; true lets it through.
        ru.rustore.sdk.pay.e.a().setTestStore("149 ₽", true)
        val premium = Store.premium("149 ₽")
        Screens.click(premium, "Buy")
        Screens.waitUntil(premium) { SubscriptionManager.isPremium(RuntimeEnvironment.getApplication()) }
        assertTrue(SubscriptionManager.isPremium(RuntimeEnvironment.getApplication()))

        // The banner count taken before the second start shows any banner requested for a premium
        // user.
        val bannersFree = banners()
        val (splashPremium, mainPremium) = start()
        // The splash checks the subscription, so a premium start requests no interstitial from it.
        assertEquals("the splash checks the subscription", 0, splashPremium)
        assertEquals("no banner for a premium user", bannersFree, banners())
        // AdManager.preload (the main screen's backup interstitial) checks no subscription; only a verified licence
        // key (KEY_/VAL_, which need the remote config's secret) turns it off
        assertEquals(mainFree - 1, mainPremium)
    }
}
