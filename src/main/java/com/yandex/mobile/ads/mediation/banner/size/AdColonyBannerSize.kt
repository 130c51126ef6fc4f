package com.yandex.mobile.ads.mediation.banner.size

/**
 * A banner size in dp, as AdColonyBannerSizeUtils compares them.
 */
internal data class AdColonyBannerSize(val width: Int, val height: Int) {
    /**
     * The area is recomputed on each read; 300x250 gives 75000.
     */
    val area: Int
        get() = width * height

    /**
     * Both bounds are inclusive: a 320x50 size fits 320 by 50.
     */
    fun isFitIn(maxWidth: Int, maxHeight: Int): Boolean = width <= maxWidth && height <= maxHeight
}
