/*
 * Wraps an OkHttp chain so that a list of interceptors runs in order inside a single interceptor.
 * Each proceed hands the first interceptor a new RealChain that holds the rest of the list. Once
 * the list is empty, the request goes to the wrapped chain. Call, connection and timeout queries
 * all forward to the wrapped chain.
 */
package com.vk.id.captcha.okhttp.chain

import okhttp3.Call
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class RealChain(
    private val request: Request,
    private val chain: Chain,
    private val interceptors: List<Interceptor>,
) : Chain {
    override fun call(): Call = chain.call()

    override fun connectTimeoutMillis(): Int = chain.connectTimeoutMillis()

    override fun connection(): Connection? = chain.connection()

    override fun proceed(request: Request): Response =
        if (interceptors.isEmpty()) {
            chain.proceed(request)
        } else {
            val interceptor = interceptors[0]
            // subList is a view, not a copy. For [A, B], A gets a chain over [B] and B gets a
            // chain over [], so B's proceed reaches the outer chain.
            val nextChainInterceptors = interceptors.subList(1, interceptors.size)
            val nextChain = RealChain(request, chain, nextChainInterceptors)
            interceptor.intercept(nextChain)
        }

    override fun readTimeoutMillis(): Int = chain.readTimeoutMillis()

    override fun request(): Request = request

    /**
     * Applies the timeout to the wrapped chain but keeps this request and the remaining
     * interceptors, so processing continues from the same position.
     */
    override fun withConnectTimeout(timeout: Int, unit: TimeUnit): Chain = RealChain(request, chain.withConnectTimeout(timeout, unit), interceptors)

    override fun withReadTimeout(timeout: Int, unit: TimeUnit): Chain = RealChain(request, chain.withReadTimeout(timeout, unit), interceptors)

    override fun withWriteTimeout(timeout: Int, unit: TimeUnit): Chain = RealChain(request, chain.withWriteTimeout(timeout, unit), interceptors)

    override fun writeTimeoutMillis(): Int = chain.writeTimeoutMillis()
}
