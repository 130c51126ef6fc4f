package com.melnerel.radio.dataMng

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Reader
import java.lang.reflect.Type

/**
 * One Gson shared by the network and cache code. Malformed JSON throws JsonSyntaxException to the
 * caller.
 */
object JsonParser {

    /**
     * Gson has no custom adapters registered here, so every type uses Gson's default reflective
     * mapping.
     */
    private val gson: Gson = GsonBuilder().create()

    @JvmStatic
    fun <T> fromJson(reader: Reader, type: Type): T? {
        // Returns null when the reader holds no JSON at all, so callers must handle a null result.
        return gson.fromJson<T>(reader, type)
    }
}
