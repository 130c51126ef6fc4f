/*
 * Each invoke wraps the value of kotlinx.coroutines.o0.a(z0.b()) in a new MaticooInitState.
 */
package com.yandex.mobile.ads.mediation.maticoo

import kotlinx.coroutines.z0

class MaticooScopeFactory : () -> Any {
    override fun invoke(): Any {
        return MaticooInitState(
            kotlinx.coroutines.o0.a(z0.b())
        )
    }

    companion object {
        @JvmField val instance: MaticooScopeFactory = MaticooScopeFactory()
    }
}
