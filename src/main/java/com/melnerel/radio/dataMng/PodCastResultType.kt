/*
 * Gson type token capturing ResultModel<PodCastModel> so parsing keeps the generic argument.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.itunes.model.PodCastModel

class PodCastResultType : TypeToken<ResultModel<PodCastModel>>()
