/*
 * Each invoke returns a new MaticooBannerModule built with a fresh MaticooLogSink; instance holds
 * one shared factory.
 */
package com.yandex.mobile.ads.mediation.maticoo

class MaticooBannerFactory : () -> Any {
    override fun invoke(): Any {
        return MaticooBannerModule(MaticooLogSink())
    }

    companion object {
        @JvmField val instance: MaticooBannerFactory = MaticooBannerFactory()
    }
}
