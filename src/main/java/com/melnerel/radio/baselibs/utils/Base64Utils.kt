/*
 * Wraps java.util.Base64's URL-safe alphabet, with String and ByteArray extensions delegating
 * here.
 */
package com.melnerel.radio.baselibs.utils

import java.util.Base64

object Base64Utils {
    @JvmStatic
    fun decodeBase64Url(str: String): ByteArray {
        return Base64.getUrlDecoder().decode(str)
    }

    @JvmStatic
    fun encodeBase64Url(data: ByteArray): String {
        // Output drops '=' padding; the URL decoder accepts unpadded input, so round trips restore
        // the bytes.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data)
    }
}

fun String.decodeBase64Url(): ByteArray = Base64Utils.decodeBase64Url(this)

fun ByteArray.encodeBase64Url(): String = Base64Utils.encodeBase64Url(this)
