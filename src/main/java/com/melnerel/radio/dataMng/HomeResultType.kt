/*
 * Gson type token for ResultModel<HomeModel>, preserving the generic argument at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.HomeModel

class HomeResultType : TypeToken<ResultModel<HomeModel>>()
