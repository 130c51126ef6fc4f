/*
 * Tunes Coil image requests and layout sizes for TV. When isTv is false, each helper leaves its
 * input untouched, and padding is 4.dp. On TV, requests may use RGB_565 bitmaps with memory and
 * disk caching, Int sizes shrink to 80% and Dp sizes to 40%.
 */
package com.melnerel.radio.ui.main.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.request.CachePolicy
import coil.request.ImageRequest

object ImageRequestUtils {
    fun applyCachePolicy(builder: ImageRequest.Builder, isTv: Boolean): ImageRequest.Builder {
        if (!isTv) return builder
        return builder
            .allowRgb565(true)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
    }

    fun scaleIntDown(isTv: Boolean, value: Int): Int {
        if (!isTv) return value
        // On TV, 250 becomes 200; toInt truncates, so 3 becomes 2.
        val factor = 0.8f
        return (value * factor).toInt()
    }

    fun selectPadding(isTv: Boolean): Dp = if (isTv) 2.dp else 4.dp

    fun reduceDpIfCompact(isTv: Boolean, value: Dp): Dp {
        if (!isTv) return value
        return value * 0.4f
    }

    fun reduceDpIfSmall(isTv: Boolean, value: Dp): Dp {
        if (!isTv) return value
        return value * 0.4f
    }
}
