/*
 * Subclassing TypeToken keeps ResultModel<PlayableModel> available to Gson at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType3: TypeToken<ResultModel<PlayableModel>>()
