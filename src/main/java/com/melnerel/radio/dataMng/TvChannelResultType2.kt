/*
 * Subclassing TypeToken keeps ResultModel<TvChannelModel> available to Gson at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.TvChannelModel

class TvChannelResultType2: TypeToken<ResultModel<TvChannelModel>>()
