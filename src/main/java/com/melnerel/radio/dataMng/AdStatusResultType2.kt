/*
 * Type token letting Gson deserialize into ResultModel<AdStatusModel> despite generic erasure.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.AdStatusModel

class AdStatusResultType2: TypeToken<ResultModel<AdStatusModel>>()
