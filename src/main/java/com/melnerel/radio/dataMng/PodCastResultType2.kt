/*
 * Type token that lets Gson deserialize JSON into ResultModel<PodCastModel> despite erasure.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.itunes.model.PodCastModel

class PodCastResultType2 : TypeToken<ResultModel<PodCastModel>>()
