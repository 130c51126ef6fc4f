/*
 * Gson type token capturing ResultModel<GenreModel> as a runtime generic Type.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.GenreModel

class GenreResultType : TypeToken<ResultModel<GenreModel>>()
