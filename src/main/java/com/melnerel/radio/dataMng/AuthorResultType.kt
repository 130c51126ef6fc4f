/*
 * Gson type token capturing ResultModel<AuthorModel> so parsing keeps the generic argument.
 */
package com.melnerel.radio.dataMng

import com.google.gson.reflect.TypeToken
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.model.AuthorModel

class AuthorResultType: TypeToken<ResultModel<AuthorModel>>()
