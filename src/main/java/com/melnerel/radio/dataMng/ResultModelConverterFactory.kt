/*
 * Retrofit converter factory that claims response types that are ResultModel, raw or
 * parameterized, and parses the body with JsonParser into that full requested type. For any other
 * type it returns null, so Retrofit goes on to the next registered factory.
 */
package com.melnerel.radio.dataMng

import com.google.gson.JsonSyntaxException
import com.melnerel.radio.baselibs.model.ResultModel

import java.io.StringReader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class ResultModelConverterFactory : Converter.Factory() {
    companion object {
        fun parseResultBody(type: Type, value: ResponseBody): ResultModel<Any?> {
            // The body is read fully into a string first, so the raw text is still available when
            // parsing fails.
            val jsonString = value.string()
            return try {
                // A null parse result becomes status 204 with no data and an empty listModels.
                JsonParser.fromJson<ResultModel<Any?>>(StringReader(jsonString), type) ?: ResultModel<Any?>(204, null).apply {
                    listModels = arrayListOf()
                }
            } catch (e: JsonSyntaxException) {
                // Malformed JSON yields status 208 carrying the raw body text; any other failure
                // falls back to 204, and every fallback gets an empty listModels.
                ResultModel<Any?>(208, jsonString).apply {
                    listModels = arrayListOf()
                }
            } catch (e: Exception) {
                ResultModel<Any?>(204, null).apply {
                    listModels = arrayListOf()
                }
            }
        }
    }
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val rawType = type
        val isResultModel = rawType == ResultModel::class.java
        val isParameterizedResultModel = (rawType is ParameterizedType) &&
                (rawType.rawType == ResultModel::class.java)

        return if (isResultModel || isParameterizedResultModel) {
            Converter<ResponseBody, ResultModel<Any?>> { value ->
                parseResultBody(type, value)
            }
        }
        else null
    }
}
