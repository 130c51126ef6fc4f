/*
 * Type token that lets Gson parse JSON into ResultModel<TvChannelModel>.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.TvChannelModel

class TvChannelResultType: TypeToken<ResultModel<TvChannelModel>>()
