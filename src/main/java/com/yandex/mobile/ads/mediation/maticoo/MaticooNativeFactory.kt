/*
 * Pairs the MaticooNativeModule from MaticooDependencies.dispatcherLazy with a new
 * MaticooNativeLoader; the cast throws ClassCastException when that value has another type.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooNativeFactory : () -> Any {
    override fun invoke(): Any {
        val module = MaticooDependencies.dispatcherLazy.value as MaticooNativeModule
        return MaticooNativeController(
            module,
            MaticooNativeLoader(LoadListenerRegistry(), MaticooRegistrySource())
        )
    }

    companion object {
        @JvmField val instance: MaticooNativeFactory = MaticooNativeFactory()
    }
}
