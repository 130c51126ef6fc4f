package com.melnerel.radio.premium

import android.view.View
import android.view.ViewGroup
import com.melnerel.radio.MainScreen
import com.melnerel.radio.Screens
import com.melnerel.radio.ui.main.compose.BannerUiState
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A banner that fills shows along the foot of the main screen, and the main content keeps room for it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BannerTest {
    @Before
    fun setUp() = Store.prepare()

    @Test
    fun aFilledBannerShowsAtTheFootOfTheMainScreen() {
        // With fill on, the banner request returns an ad.
        MobileAds.setTestFill(true)
        val main = MainScreen.open("Oldies Gold")
        val state = main.getMainViewModel().mainStateFlow
        // Waits on the view model's state, which turns visible only once the banner has filled.
        Screens.waitUntil(main) { state.value.banner.isVisible }
        Screens.save(main, "banner")
        // The banner lives in a plain view container below the composed content.
        val container = main.getBottomContainer() as ViewGroup
        assertEquals(View.VISIBLE, container.visibility)
        // The banner view sits two levels down, as the first child each time.
        assertTrue((container.getChildAt(0) as ViewGroup).getChildAt(0) is BannerAdView)
        // 60 dp at the test screen's density (xhdpi)
        assertEquals(BannerUiState(true, 120), state.value.banner)
    }
}
