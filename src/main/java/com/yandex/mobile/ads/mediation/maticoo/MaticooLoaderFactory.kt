/*
 * Returns a fresh MaticooSignalModule, typed as Any, each time it is invoked.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooLoaderFactory : () -> Any {
    override fun invoke(): Any {
        return MaticooSignalModule()
    }

    companion object {
        @JvmField val instance: MaticooLoaderFactory = MaticooLoaderFactory()
    }
}
