/*
 * Exposes one OkHttp interceptor that runs Error14HandlingInterceptor and then
 * HitmanChallengeHandlingInterceptor, both given the same domain set.
 */
package com.vk.id.captcha.okhttp.api

import com.vk.id.captcha.okhttp.chain.ChainingInterceptor
import okhttp3.Interceptor

public class CaptchaHandlingInterceptor(private val domains: Set<String> = emptySet()) : Interceptor by (
    ChainingInterceptor(
        listOf(
            Error14HandlingInterceptor(domains),
            HitmanChallengeHandlingInterceptor(domains)
        )
    )
    )
