/*
 * Type token letting Gson parse JSON into ResultModel<PlayableModel> with its generic argument.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.PlayableModel

class PlayableResultType6: TypeToken<ResultModel<PlayableModel>>()
