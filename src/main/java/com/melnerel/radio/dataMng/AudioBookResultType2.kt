/*
 * Type token that lets Gson parse JSON into ResultModel<AudioBookModel>.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.AudioBookModel

class AudioBookResultType2: TypeToken<ResultModel<AudioBookModel>>()
