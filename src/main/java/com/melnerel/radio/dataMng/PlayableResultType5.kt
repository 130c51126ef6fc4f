/*
 * Captures ResultModel<PlayableModel> as a runtime Type that Gson can parse into.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType5: TypeToken<ResultModel<PlayableModel>>()
