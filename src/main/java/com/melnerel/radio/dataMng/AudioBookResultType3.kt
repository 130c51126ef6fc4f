/*
 * Subclassing TypeToken keeps ResultModel<AudioBookModel> available to Gson at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.AudioBookModel

class AudioBookResultType3: TypeToken<ResultModel<AudioBookModel>>()
