/*
 * Gson type token keeping ResultModel<PlayableModel> readable at runtime for deserialization.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType7: TypeToken<ResultModel<PlayableModel>>()
