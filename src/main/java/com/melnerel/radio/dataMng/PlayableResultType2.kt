/*
 * Type token that lets Gson deserialize JSON into ResultModel<PlayableModel> despite erasure.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType2: TypeToken<ResultModel<PlayableModel>>()
