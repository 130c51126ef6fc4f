/*
 * Supplies a new MaticooNativeModule each time it is invoked as a function.
 */
package com.yandex.mobile.ads.mediation.maticoo

internal object InstanceFactory : () -> MaticooNativeModule {
    override fun invoke(): MaticooNativeModule {
        return MaticooNativeModule()
    }
}
