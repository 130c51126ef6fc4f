/*
 * Raises the disable-ads dialog by a station play at launch count 4, then claims three rewarded
 * stages in order, waiting after each for the stub server's claimStage to advance. The ad-free end
 * the server reports must match the stored preference, and a new main screen must request no
 * interstitial during that time.
 */
package com.melnerel.radio.premium

import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import com.melnerel.radio.setting.AppPreferences
import com.yandex.mobile.ads.common.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The rewarded ad-free flow: three ads, each reward recorded by the server, ads off until the time it gives. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RewardedAdFreeTest {
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun rewardedAdsGiveAdFreeTimeInThreeStages() {
        val app = RuntimeEnvironment.getApplication()
        // Ads are set to fill, since the stage loop below waits on each stage's ad loading.
        MobileAds.setTestFill(true)
        AppPreferences.setLaunchCount(app, 4)
        val main = MainScreen.open("Oldies Gold")
        Screens.click(main, "Oldies Gold")
        Screens.run(3500)
        Screens.click(main, "Watch an ad")
        for ((stage, label) in listOf("60 min", "120 min", "180 min").withIndex()) {
            if (stage == 0) Store.shows(main, label).also { Screens.save(main, "reward-dialog") }
            // the stage's button takes a click once its ad has loaded
            Screens.waitUntil(main) { runCatching { Screens.click(main, label) }.isSuccess }
            // claimStage counts the claims made, so index 0 waits for 1 and index 2 waits for 3.
            Screens.waitUntil(main) { Store.adStatus()["claimStage"].asInt == stage + 1 }
        }
        Screens.run(1000)

        val status = Store.adStatus()
        assertFalse(status["canClaimNow"].asBoolean)
        val left = status["adFreeUntil"].asLong - status["serverNow"].asLong
        // 60 + 120 + 180 min is 360 min, or 21600 s. The range allows 60 s below that, for time
        // passing between the claims and this status read.
        assertTrue("60 + 120 + 180 minutes from now: $left s", left in 6 * 3600L - 60..6 * 3600L)
        // The client must store exactly the end time the server gave.
        assertEquals(status["adFreeUntil"].asLong, AppPreferences.getAdFreeUntilEpochSec(app))

        // no ad is requested while the ad-free time lasts
        val before = MobileAds.getRequests().count { it.startsWith("interstitial:") }
        MainScreen.open("Oldies Gold")
        Screens.run(2000)
        assertEquals(before, MobileAds.getRequests().count { it.startsWith("interstitial:") })
    }
}
