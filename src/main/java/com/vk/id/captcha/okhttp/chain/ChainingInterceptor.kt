/*
 * Merges several interceptors into one by starting a RealChain over the incoming chain and passing
 * it the incoming request.
 */
package com.vk.id.captcha.okhttp.chain

import okhttp3.Interceptor
import okhttp3.Response

internal class ChainingInterceptor(private val interceptors: List<Interceptor>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        RealChain(
            request = chain.request(),
            chain = chain,
            interceptors = interceptors
        ).proceed(
            chain.request()
        )
}
