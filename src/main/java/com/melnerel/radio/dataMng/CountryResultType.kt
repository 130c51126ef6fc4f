/*
 * Gson type token keeping ResultModel<CountryModel> readable at runtime for deserialization.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.CountryModel

class CountryResultType: TypeToken<ResultModel<CountryModel>>()
