/*
 * Gson type token that keeps ResultModel<AdStatusModel> intact at runtime for parsing.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.AdStatusModel

class AdStatusResultType: TypeToken<ResultModel<AdStatusModel>>()
