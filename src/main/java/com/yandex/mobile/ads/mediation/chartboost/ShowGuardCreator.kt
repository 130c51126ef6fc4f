/*
 * Returns a new ShowGuard per call; the companion keeps one creator.
 */
package com.yandex.mobile.ads.mediation.chartboost

internal class ShowGuardCreator : () -> ShowGuard {

  override fun invoke(): ShowGuard = ShowGuard()

  companion object {
    val instance = ShowGuardCreator()
  }
}
