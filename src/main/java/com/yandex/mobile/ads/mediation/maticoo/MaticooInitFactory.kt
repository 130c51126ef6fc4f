/*
 * Returns a new ConsentManager, typed as Any, every time it is invoked.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooInitFactory : () -> Any {
    override fun invoke(): Any {
        return ConsentManager()
    }

    companion object {
        @JvmField val instance: MaticooInitFactory = MaticooInitFactory()
    }
}
