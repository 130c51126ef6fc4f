/*
 * Every invoke creates a separate MaticooCoreModule; instance exposes a single shared factory.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooRegistryFactory : () -> Any {
    override fun invoke(): Any {
        return MaticooCoreModule()
    }

    companion object {
        @JvmField val instance: MaticooRegistryFactory = MaticooRegistryFactory()
    }
}
