/*
 * Returns a new DtConsentManager on every call; the companion holds one shared factory.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

internal class DtConsentManagerFactory : () -> DtConsentManager {

  override fun invoke(): DtConsentManager = DtConsentManager()

  companion object {
    val instance = DtConsentManagerFactory()
  }
}
