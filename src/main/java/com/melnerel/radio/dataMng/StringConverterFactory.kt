/*
 * Retrofit converter factory that handles only String return types and returns the whole response
 * body as text; for any other type it returns null, so Retrofit moves on to later factories.
 */
package com.melnerel.radio.dataMng

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class StringConverterFactory : Converter.Factory() {
    companion object {
        fun readBodyString(value: ResponseBody) = value.string()
    }
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (type == String::class.java) {
            Converter<ResponseBody, String> { value ->
                readBodyString(value)
            }
        }
        else null
    }
}
