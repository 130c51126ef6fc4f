/*
 * Gson type token capturing ResultModel<PlayableModel> so deserialization keeps the generic
 * argument.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType: TypeToken<ResultModel<PlayableModel>>()
