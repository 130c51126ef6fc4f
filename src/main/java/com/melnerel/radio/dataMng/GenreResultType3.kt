/*
 * Subclassing TypeToken keeps ResultModel<GenreModel> available to Gson at runtime.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.GenreModel

class GenreResultType3: TypeToken<ResultModel<GenreModel>>()
