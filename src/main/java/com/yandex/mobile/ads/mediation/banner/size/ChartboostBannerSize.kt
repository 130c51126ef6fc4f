package com.yandex.mobile.ads.mediation.banner.size

/**
 * A banner size in dp, as ChartboostBannerSizeUtils compares them.
 */
internal data class ChartboostBannerSize(val width: Int, val height: Int) {
    val area: Int
        get() = width * height

    fun isFitIn(maxWidth: Int, maxHeight: Int): Boolean = width <= maxWidth && height <= maxHeight
}
