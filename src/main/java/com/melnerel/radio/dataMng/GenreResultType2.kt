/*
 * Type token that lets Gson parse JSON into ResultModel<GenreModel>.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.GenreModel

class GenreResultType2: TypeToken<ResultModel<GenreModel>>()
