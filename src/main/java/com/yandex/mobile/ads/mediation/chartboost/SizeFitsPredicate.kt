/*
 * Accepts a size only if its width and height are each at most the stored size's; equal counts as
 * fitting.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class SizeFitsPredicate(private val info: BannerSize) : (BannerSize) -> Boolean {

  override fun invoke(size: BannerSize): Boolean {
    return size.width <= info.width &&
      size.height <= info.height
  }
}
