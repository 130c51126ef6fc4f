/*
 * Wraps the MaticooInterstitialModule from MaticooDependencies.clockLazy and a new loader wrapper
 * in AdComponents; a value of another type makes the cast throw.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooRewardedFactory : () -> Any {
    override fun invoke(): Any {
        val module = MaticooDependencies.clockLazy.value as MaticooInterstitialModule
        return AdComponents(module, MaticooLoaderWrapper(LoadListenerRegistry(), MaticooCallbackPool()))
    }

    companion object {
        @JvmField val instance: MaticooRewardedFactory = MaticooRewardedFactory()
    }
}
