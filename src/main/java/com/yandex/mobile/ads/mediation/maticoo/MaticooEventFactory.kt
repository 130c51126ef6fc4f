/*
 * Each call returns a new MaticooInterstitialModule typed as Any; the shared factory lives in
 * instance.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooEventFactory : () -> Any {
    override fun invoke(): Any {
        return MaticooInterstitialModule()
    }

    companion object {
        @JvmField val instance: MaticooEventFactory = MaticooEventFactory()
    }
}
