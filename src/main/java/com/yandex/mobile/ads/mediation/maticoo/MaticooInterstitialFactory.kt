/*
 * Builds a MaticooAdController from the MaticooCoreModule held in MaticooDependencies.loggerLazy
 * plus a fresh LoadListenerRegistry; the cast throws ClassCastException if that value has another
 * type.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooInterstitialFactory : () -> Any {
    override fun invoke(): Any {
        val module = MaticooDependencies.loggerLazy.value as MaticooCoreModule
        return MaticooAdController(
            module,
            MaticooRegistryHolder(LoadListenerRegistry(), MaticooRegistryLocator())
        )
    }

    companion object {
        @JvmField val instance: MaticooInterstitialFactory = MaticooInterstitialFactory()
    }
}
