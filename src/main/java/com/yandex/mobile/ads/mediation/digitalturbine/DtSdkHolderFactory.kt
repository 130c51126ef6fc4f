/*
 * Creates a fresh DtSdkHolder each time it is invoked; the companion keeps one factory.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class DtSdkHolderFactory : () -> DtSdkHolder {

  override fun invoke(): DtSdkHolder = DtSdkHolder()

  companion object {
    val instance = DtSdkHolderFactory()
  }
}
